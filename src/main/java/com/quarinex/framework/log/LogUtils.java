/*
 * Writes framework messages to logcat under one fixed tag, at info, debug or error level,
 * optionally with a throwable whose stack trace is logged too.
 */
package com.quarinex.framework.log;

import android.util.Log;

/**
 * The framework's log: messages go to logcat under one tag.
 */
public class LogUtils {

    private static final String TAG = "kidframework";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String msg, Throwable t) {
        Log.i(TAG, String.valueOf(msg), t);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
