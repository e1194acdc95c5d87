/*
 * Stand-in for UMLog of Umeng's common SDK (not served): the integration log that Umeng push 6.0.1 writes,
 * sent to android.util.Log at the level it names (0 debug, 1 info, 2 warn, 3 error).
 */
package com.umeng.commonsdk.debug;

import android.util.Log;

public class UMLog {

    public static void mutlInfo(String tag, int level, String... msgs) {
        StringBuilder text = new StringBuilder();
        if (msgs != null) {
            for (String msg : msgs) {
                text.append(msg);
            }
        }
        log(tag, level, text.toString());
    }

    public static void mutlInfo(String tag, int level, String msg) {
        log(tag, level, msg);
    }

    public static void aq(String tag, int level, String msg) {
        log(tag, level, msg);
    }

    private static void log(String tag, int level, String msg) {
        String text = String.valueOf(msg);
        switch (level) {
            case 0: Log.d(tag, text); break;
            case 1: Log.i(tag, text); break;
            case 2: Log.w(tag, text); break;
            default: Log.e(tag, text); break;
        }
    }
}
