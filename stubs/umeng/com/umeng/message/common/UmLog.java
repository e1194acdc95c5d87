/*
 * Stand-in for UmLog of Umeng push <= 5.x, which 6.0.1 (the version served) no longer has: the push SDK's log,
 * written to the Android log.
 */
package com.umeng.message.common;

import android.util.Log;

public class UmLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
