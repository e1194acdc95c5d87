/*
 * Stand-in for MLog of Umeng's common SDK (not served): the SDK's info log, formatted and written to
 * android.util.Log.
 */
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {

    public static void i(String format, Object... args) {
        String text;
        try {
            text = args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
        } catch (RuntimeException e) {
            text = String.valueOf(format);
        }
        Log.i("MobclickAgent", text);
    }
}
