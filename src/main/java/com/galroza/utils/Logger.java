/*
 * Logs at info level only while the public DEBUG flag is set.
 */
package com.galroza.utils;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
