/*
 * Decides whether the running app or the current moment falls inside configured windows, and
 * counts group chats against a configured ceiling. Inputs arrive as strings and go through the
 * lenient parsers, which turn any unparseable value into 0. The range checks then read 0 or below
 * as an open bound, so a missing limit widens the window rather than closing it. The version check
 * is inclusive at both ends, while the timestamp check is exclusive.
 */
package com.quarinex.kidim.base.config.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import java.util.Iterator;
import java.util.List;

public class KWIMConfigVersionManager {

    /**
     * 获取当前版本号
     * **/
    public static final int getVersionCode(Context context) {
        // Any failure, including a missing package entry, yields 0, which kwBetweenVersion reads
        // as an unknown version and lets pass.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            return versionCode;
        } catch (Throwable e) {
        }
        return 0;
    }

    public static final boolean kwBetweenVersion(Context context, String start, String end) {
        if (context == null) {
            return true;
        }

        int ver = getVersionCode(context);
        // An unknown version passes every range, so the check never blocks on a failed version
        // lookup.
        if (ver<1) {
            return true;
        }

        int s = kwToInt(start);
        if (s<1) {
            s = Integer.MIN_VALUE;//无下边界
        }
        int e = kwToInt(end);
        if (e<1) {
            e = Integer.MAX_VALUE;//无上边界
        }

        // Both bounds are inclusive. With version 120, start "100" and end "", the range is [100,
        // MAX] and the result is true; version 100 with end "100" is also true.
        return ver>=s && ver<=e;
    }

    public static boolean kwValidateGroupNum(List<Object> chats, String max) {
        try {
            int groupNum = 0;

            if (chats != null) {
                Iterator iterator = chats.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (next instanceof ChatSessionMsg) {
                        ChatSessionMsg msg = (ChatSessionMsg) next;
                        if (TextUtils.equals(msg.getSceneType(), "15")) {//群聊
                            groupNum++;
                        }
                    }
                }
            }

            // An unparseable or empty max becomes 0, so the check fails even with no group chats.
            // With max "3" and two group sessions, 2<3 gives true.
            int max_num = kwToInt(max);
            return groupNum<max_num;

        } catch (Throwable e) {
        }
        return false;
    }

    private static int kwToInt(String val) {
        try {
            return Integer.parseInt(val);
        } catch (Throwable e) {
        }
        return 0;
    }

    private static long kwToLong(String val) {
        try {
            return Long.parseLong(val);
        } catch (Throwable e) {
        }
        return 0;
    }

    public static boolean kwBetweenTimeStamps(String start, String end) {
        long now = KWTimeCheckOutUtil.getCurrentTimeMillis();
        long s = kwToLong(start);
        long e = kwToLong(end);
        if (s<1) {
            s = Long.MIN_VALUE;
        }
        if (e<1) {
            e = Long.MAX_VALUE;
        }
        // The comparison is strict: with start "1000", a current time of exactly 1000 is outside
        // the window.
        return now>s && now<e;
    }
}
