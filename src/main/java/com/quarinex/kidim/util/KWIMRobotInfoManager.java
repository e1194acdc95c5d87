/*
 * Keeps per-bk robot lists as one JSON array in preferences through PreferencesUtil, and each
 * write parses and rewrites that array with fastjson. Reads check the static mRobotCacheMap first
 * and fill it from the preferences on a miss. Writes replace or append the entry for the bk, then
 * remove that key from the map so the next read picks up the new list. readRobotHeadUrl uses the
 * read path to find one robot's picture URL by uid. Any error in reading or writing is logged and
 * swallowed.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.model.ChatSessionTokenResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWIMRobotInfoManager {

    /**
     * An empty bk is ignored. If the stored array has an entry for bk, its list is replaced in
     * place; otherwise a new entry is appended. In both cases the whole array is serialised back.
     * When several stored entries share a bk, only the first is updated.
     */
    public static void kwcacheRobotInfo(Context context, String bk,
                                        List<ChatSessionTokenResponse.RobotObj> robotObjs) {
        try {
            if (TextUtils.isEmpty(bk)) {
                return;
            }
            List<RobotCacheInfo> cacheInfos = null;
            String jsonString = PreferencesUtil.kwIMGetRobotInfo(context);
            if (!TextUtils.isEmpty(jsonString)) {
                cacheInfos = JSON.parseArray(jsonString, RobotCacheInfo.class);
            }
            if (cacheInfos == null) {
                cacheInfos = new ArrayList<RobotCacheInfo>();
            }
            RobotCacheInfo info2Del = null;
            for (RobotCacheInfo info : cacheInfos) {
                if (TextUtils.equals(bk, info.getBk())) {
                    info2Del = info;
                    break;
                }
            }
            if (info2Del != null) {
                info2Del.setRobotObjs(robotObjs);
                jsonString = JSON.toJSONString(cacheInfos);
                PreferencesUtil.kwIMSetRobotInfo(context, jsonString);
            } else {
                info2Del = new RobotCacheInfo();
                info2Del.setBk(bk);
                info2Del.setRobotObjs(robotObjs);
                cacheInfos.add(info2Del);
                jsonString = JSON.toJSONString(cacheInfos);
                PreferencesUtil.kwIMSetRobotInfo(context, jsonString);
            }
            // Only kwReadCacheRobotInfo creates the map, so it can still be null on a write that
            // comes before any read.
            if (mRobotCacheMap != null) {
                mRobotCacheMap.remove(bk);
            }
        } catch (Throwable ex) {
            KWLogUtils.e("robot head write error", ex);
        }
    }


    /**
     * Stored shape of one preferences entry: a bk key and its robot list. fastjson reads and
     * writes the entry through these getters and setters.
     */
    public static class RobotCacheInfo {

        private String bk;
        /**
         * 机器人信息列表
         */
        private List<ChatSessionTokenResponse.RobotObj> robotObjs;

        public String getBk() {
            return bk;
        }

        public void setBk(String bk) {
            this.bk = bk;
        }

        public List<ChatSessionTokenResponse.RobotObj> getRobotObjs() {
            return robotObjs;
        }

        public void setRobotObjs(List<ChatSessionTokenResponse.RobotObj> robotObjs) {
            this.robotObjs = robotObjs;
        }

    }


    /**
     * This in-memory cache is filled on read and the entry for a bk is dropped by
     * kwcacheRobotInfo, so the next read of that bk parses the preferences again.
     */
    public static Map<String, List<ChatSessionTokenResponse.RobotObj>> mRobotCacheMap;

    /**
     * Returns null when the preferences are empty, when no entry has this bk, or when parsing
     * fails.
     */
    public static List<ChatSessionTokenResponse.RobotObj> kwReadCacheRobotInfo(Context context, String bk) {
        try {
            List<ChatSessionTokenResponse.RobotObj> robotObjs;
            if (mRobotCacheMap == null) {
                mRobotCacheMap = new HashMap<String, List<ChatSessionTokenResponse.RobotObj>>();
            }
            // containsKey is used instead of a null check, so a bk cached with a null list is
            // still served from the map. A bk missing from the preferences is never cached, so
            // each read of it parses the JSON again.
            if (mRobotCacheMap.containsKey(bk)) {
                robotObjs = mRobotCacheMap.get(bk);
                return robotObjs;
            } else {
                String jsonString = PreferencesUtil.kwIMGetRobotInfo(context);
                if (TextUtils.isEmpty(jsonString)) {
                    return null;
                }
                List<RobotCacheInfo> cacheInfos = JSON.parseArray(jsonString, RobotCacheInfo.class);
                for (RobotCacheInfo info : cacheInfos) {
                    if (TextUtils.equals(bk, info.getBk())) {
                        robotObjs = info.getRobotObjs();
                        mRobotCacheMap.put(bk, robotObjs);
                        return robotObjs;
                    }
                }
            }
        } catch (Throwable ex) {
            KWLogUtils.e("robot head read error", ex);
        }
        return null;
    }


    /**
     * Returns the picture of the first non-null robot whose uid equals robotUid. It returns null
     * when the bk has no list or no uid matches.
     */
    public static String readRobotHeadUrl(Context context, String bk, String robotUid) {
        List<ChatSessionTokenResponse.RobotObj> robotObjs = kwReadCacheRobotInfo(context, bk);
        if (robotObjs != null) {
            for (ChatSessionTokenResponse.RobotObj info : robotObjs) {
                if (info == null) {
                    continue;
                }
                String robotUidTemp = info.getRobotUid();
                if (TextUtils.equals(robotUidTemp, robotUid)) {
                    String headerUrl = info.getRobotPic();
                    return headerUrl;
                }
            }
        }
        return null;
    }

}
