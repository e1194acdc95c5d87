/*
 * Reads and writes a JSON array of per-group timestamps, held as a string, where each entry pairs
 * a business key with the time group members were last fetched. One method finds the entry for a
 * key. The other sets or adds that key's time and serializes the whole list back to a string.
 */
package com.quarinex.kidim.bi.groupchat.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.groupchat.model.KWGroupMemberUpdateTimeStamp;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: GroupChatGroupSpUtil
 */
public class KWGroupMemberSpParseUtil {

    /**
     *  解析获取群信息中含有的群成员隔天最新获取时间戳
     * @param businessKey
     * @param spData
     * @return
     */
    public static KWGroupMemberUpdateTimeStamp parseGroupMemberSpData(String businessKey,String spData){

        // Either input empty returns null without parsing.
        if(TextUtils.isEmpty(businessKey) || TextUtils.isEmpty(spData)){
            return null;
        }

        KWGroupMemberUpdateTimeStamp groupMemberUpdateTimeStamp = null;

        List<KWGroupMemberUpdateTimeStamp> updateTimeStamps = JSON.parseArray(spData, KWGroupMemberUpdateTimeStamp.class);

        if(updateTimeStamps != null && updateTimeStamps.size() > 0) {
            for(KWGroupMemberUpdateTimeStamp timeStamp : updateTimeStamps) {
                // The first entry with a matching key wins; null is returned when none matches.
                if(businessKey.equals(timeStamp.getBusinessKey())) {
                    groupMemberUpdateTimeStamp = timeStamp;
                    break;
                }
            }
        }

        return groupMemberUpdateTimeStamp;
    }


    /**
     * 生成新的群成员获取时间戳SP数据
     * @param temp
     * @param businessKey
     * @param time
     * @return
     */
    public static String generateGroupMemberUpdateTimeStampSp(String temp, String businessKey,String time){
        final List<KWGroupMemberUpdateTimeStamp> allTimeStamps = new ArrayList<>();
        List<KWGroupMemberUpdateTimeStamp> updateTimeStamps = JSON.parseArray(temp, KWGroupMemberUpdateTimeStamp.class);
        KWGroupMemberUpdateTimeStamp spData = null;
        if(updateTimeStamps != null && updateTimeStamps.size() > 0) {
            for(KWGroupMemberUpdateTimeStamp timeStamp : updateTimeStamps) {
                if(businessKey.equals(timeStamp.getBusinessKey())) {
                    spData = timeStamp;
                    break;
                }
            }
        }
        // For an existing key, its timestamp is replaced in place and the whole list is kept, e.g.
        // [A:1, B:2] with key B and time 5 becomes [A:1, B:5].
        if(spData != null) {
            spData.setTimeStamp(time);
            allTimeStamps.addAll(updateTimeStamps);
        } else if(updateTimeStamps != null && updateTimeStamps.size() > 0) {
            // For a new key with an existing list, the entry is appended at the end, so [A:1] with
            // key B becomes [A:1, B:time].
            updateTimeStamps.add(new KWGroupMemberUpdateTimeStamp(businessKey, time));
            allTimeStamps.addAll(updateTimeStamps);
        } else{
            // When nothing was parsed, the result holds just the new key.
            allTimeStamps.add(new KWGroupMemberUpdateTimeStamp(businessKey, time));
        }

        String allData = JSON.toJSONString(allTimeStamps);
        return allData;

    }
}
