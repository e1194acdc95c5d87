/*
 * Builds the alphabetic member list shown with section headers. kwConvetParterList2Map gives each
 * member a pinyin and buckets it by the first upper-case letter; anything else goes under "#".
 * Parenting advisers and the chairman are left out of it. kwGetPartersWithPinYinSort then adds a
 * header entry for each bucket, sorts the letter entries, and appends the "#" section last.
 * kwGetAllFristAlphabet reads the headers back into an index list, and
 * kwGetChairManAndConsultantList builds a separate chairman and consultant section. The members'
 * fullPinYin and firstPinYin are changed in place.
 */
package com.quarinex.kidimplugin.groupchat.util;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidimplugin.groupchat.constants.KWGcConstants;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class KWGcPinYinUtils {

    /*
     * 01： 对群成员按字母排序，空白的排在最后
     * @param list
     * @return
     * */
    public static List<KWGcParter> kwGetPartersWithPinYinSort(List<KWGcParter> list) {
        // Null is returned, not an empty list, for missing input and when no member could be
        // bucketed.
        if (list == null || list.isEmpty()) {
            return null;
        }
        HashMap<String, List<KWGcParter>> pinyin_parter = kwConvetParterList2Map(list);
        if (pinyin_parter == null || pinyin_parter.isEmpty()) {
            return null;
        }
        List<KWGcParter> pinyin_chinese_parters = new ArrayList<KWGcParter>();
        List<KWGcParter> parters_lastdata = new ArrayList<KWGcParter>();
        //#组与字母组分开存放
        for (String key : pinyin_parter.keySet()) {
            // The header is a synthetic member whose pinyin is the bucket key. When sorted, "Z"
            // comes before "ZHANGSAN" because a prefix compares smaller, so each header lands
            // directly above its own letter's members.
            KWGcParter parter = new KWGcParter();
            parter.setFirstPinYin(key);
            parter.setFullPinYin(key);
            parter.setHeader(true);
            // The "#" header and its members are kept apart so that sorting never mixes them into
            // the letters; they keep their input order.
            if(key.equals("#")) {
                parters_lastdata.add(parter);
            } else {
                pinyin_chinese_parters.add(parter);
            }
            if (!pinyin_parter.get(key).isEmpty()){
                if (key.equals("#")) {
                    parters_lastdata.addAll(pinyin_parter.get(key));
                } else {
                    pinyin_chinese_parters.addAll(pinyin_parter.get(key));
                }
            }
        }
        Collections.sort(pinyin_chinese_parters, new KWAlphabetComparatorUtils());
        // Appending after the sort keeps the "#" section at the very end.
        pinyin_chinese_parters.addAll(parters_lastdata);
        return pinyin_chinese_parters;
    }

    /*
     * 02：将群成员数据分装到相应的HashMap,按名称拼音第一个字母做为key
     * @param list
     * @return
     * */
    public static HashMap<String, List<KWGcParter>> kwConvetParterList2Map(final List<KWGcParter> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        final HashMap<String, List<KWGcParter>> pinyin_parter = new HashMap<String, List<KWGcParter>>();
        try {
            for (KWGcParter kwGcParter : list) {
                if (kwGcParter != null) {
                    // Advisers (flag 1) and the chairman never enter the buckets;
                    // kwGetChairManAndConsultantList builds their own section.
                    if (kwGcParter.getIsParentingAdviser() == 1){
                        continue;
                    }
                    if (kwGcParter.getGroupIdentity() == KWGcConstants.KWGcMemberIdentity.CHAIR_MAN){
                        continue;
                    }
                    String chineseCharacter = KWIMUtils.kwIMGetValue(kwGcParter.getUserDefineName(), kwGcParter.getUserName());
                    // An empty display name falls back to "用户" plus the user id, so every member
                    // gets some text to convert.
                    chineseCharacter = TextUtils.isEmpty(chineseCharacter)?"用户"+kwGcParter.getUserId():chineseCharacter;
                    // The pinyin syllables are joined with no separator.
                    String pinyin = Pinyin.toPinyin(chineseCharacter, "");

                    if (!TextUtils.isEmpty(pinyin)) {
                        // Only the first character chooses the bucket. A name starting with a
                        // letter goes under that letter; one starting with a digit, such as "3AB",
                        // is stored as "#3AB" under "#".
                        String first_a = pinyin.toUpperCase().substring(0, 1);
                        if (first_a.matches("[A-Z]")) {
                            kwGcParter.setFullPinYin(pinyin.toUpperCase());
                            kwPutParter2Map(pinyin_parter, first_a, kwGcParter);
                        } else {
                            kwGcParter.setFullPinYin("#"+pinyin.toUpperCase());
                            kwPutParter2Map(pinyin_parter, "#", kwGcParter);
                        }
                    } else {
                        kwGcParter.setFullPinYin("#");
                        kwPutParter2Map(pinyin_parter, "#", kwGcParter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinyin_parter;
    }

    /**
     * Stores the key as the member's firstPinYin and appends the member to that key's list,
     * creating the list on first use. The call is silently skipped for a null map, an empty key or
     * a null member.
     */
    public static void kwPutParter2Map(final HashMap<String, List<KWGcParter>> pinyin_parter, String first_a, KWGcParter kwGcParter) {
        if (pinyin_parter != null && !TextUtils.isEmpty(first_a) && kwGcParter != null) {
            kwGcParter.setFirstPinYin(first_a);      //存储其首字母信息
            if (!pinyin_parter.containsKey(first_a)) {
                List<KWGcParter> list_parters = new ArrayList<KWGcParter>();
                list_parters.add(kwGcParter);
                pinyin_parter.put(first_a, list_parters);
            } else {
                pinyin_parter.get(first_a).add(kwGcParter);
            }
        }
    }

    /*
     * 对HeaderView的首字母列表有序化
     * @param list
     * @return
     * */
    public static ArrayList<String> kwGetAllFristAlphabet(List<KWGcParter> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<String> alph_list = new ArrayList<String>();
        // Set when a "#" header is seen, so that "#" can be added after sorting instead of being
        // sorted among the letters.
        boolean hax_hax_alph = false;
        for (KWGcParter kwGcParter : list) {
            if (kwGcParter.isHeader()) {
                if (!"#".equals(kwGcParter.getFirstPinYin())) {
                    alph_list.add(kwGcParter.getFirstPinYin());
                } else {
                    hax_hax_alph = true;
                }
            }
        }
        // After sorting, the index follows the same order as the list from
        // kwGetPartersWithPinYinSort.
        Collections.sort(alph_list);
        if (hax_hax_alph) {
            alph_list.add("#");
        }
        return alph_list;
    }

    /*
    * 包装群主,顾问
     * */
    public static List<KWGcParter> kwGetChairManAndConsultantList(KWGcParter chairmanParter, List<KWGcParter> consultantParter) {
        // The result is empty when there is neither a chairman nor any consultants. The header
        // entries carry their display label in firstPinYin.
        List<KWGcParter> list = new ArrayList();
        if (chairmanParter != null) {
            KWGcParter partersHeader = new KWGcParter();
            partersHeader.setHeader(true);
            partersHeader.setFirstPinYin("群主");
            list.add(partersHeader);
            list.add(chairmanParter);
        }
        if (consultantParter != null && !consultantParter.isEmpty()) {
            KWGcParter partersHeader = new KWGcParter();
            partersHeader.setHeader(true);
            // The label includes the consultant count; three consultants give "育儿顾问（3人）".
            partersHeader.setFirstPinYin(String.format("育儿顾问（%s人）", consultantParter.size()));
            list.add(partersHeader);
            list.addAll(consultantParter);
        }
        return list;
    }
}
