/*
 * Thin wrappers over android.util.Log that put every message under the one tag KWLog at info,
 * debug or error level.
 */
package com.quarinex.component.util;

import android.util.Log;

/**
 * 日志工具：统一的 tag，信息/调试/错误三级。
 */
public class KWLogUtils {
    private static final String TAG = "KWLog";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null
        // message.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String msg, Throwable t) {
        Log.i(TAG, String.valueOf(msg), t);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Throwable t) {
        Log.d(TAG, String.valueOf(msg), t);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
