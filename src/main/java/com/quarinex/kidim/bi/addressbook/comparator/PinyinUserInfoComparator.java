/*
 * Orders address-book users by a spelled-out key built from their nickname, with users in the "#"
 * group after all lettered groups. compare first has dealData fill in any missing keys on both
 * users, writing them onto the objects. It then compares the "#" flags and finally the keys.
 */
package com.quarinex.kidim.bi.addressbook.comparator;

import android.text.TextUtils;

import com.quarinex.kidim.bi.addressbook.model.UserInfo;
import com.quarinex.kidim.bi.addressbook.util.CharacterParser;

import java.util.Comparator;

/**
 * 用户名称排序
 */

public class PinyinUserInfoComparator implements Comparator<UserInfo>  {
    private CharacterParser mCharacterparser;
    /**
     * Matches one ASCII letter, which is tested against the first character of the key.
     */
    private static final String REG = "[A-Za-z]";

    public PinyinUserInfoComparator() {
        mCharacterparser = CharacterParser.getInstance();
    }


    public int compare(UserInfo o1, UserInfo o2) {
        dealData(o1, o2);

        // Example: firstChar "#" against "b" returns 1, so the "#" user sorts later. Two "#"
        // users, or two lettered users, fall through to the key comparison.
        if (TextUtils.equals("#", o1.firstChar) && !TextUtils.equals("#", o2.firstChar)) {
            return 1;
        } else if (!TextUtils.equals("#", o1.firstChar) && TextUtils.equals("#", o2.firstChar)) {
            return -1;
        } else {
            // A user without a nickname has the key "", which compares lower than any non-empty
            // key.
            return o1.userNameCharacter.compareTo(o2.userNameCharacter);
        }
    }

    /**
     * A user without a nickname gets empty keys if it has none and is otherwise skipped. Keys
     * are computed only when firstChar is empty, so values already set are kept.
     */
    public void dealData(UserInfo... params) {
        for (UserInfo item : params) {
            if (TextUtils.isEmpty(item.nickname)) {
                if (item.userNameCharacter == null) {
                    item.userNameCharacter = "";
                    item.firstCharGroup = "";
                    item.firstChar = "";
                }
                continue;
            }
            if (TextUtils.isEmpty(item.firstChar)) {
                CharacterParser.SellingResult result = mCharacterparser.getWordGroupSelling(item.nickname);
                String wordGroup = result.wordGroup;
                String firstWordGroup = result.firstWordGroup;
                // When the parser produces no spelling, the raw nickname serves as both the key
                // and the group key.
                if (TextUtils.isEmpty(wordGroup)) {
                    wordGroup = item.nickname;
                    firstWordGroup = item.nickname;
                }
                item.firstCharGroup = firstWordGroup;
                item.userNameCharacter = wordGroup;
                // Example: key "wang" gives firstChar "w", and key "7x" gives "#".
                item.firstChar = item.userNameCharacter.substring(0, 1).matches(REG) ? item.userNameCharacter.substring(0, 1) : "#";
            }
        }
    }
}
