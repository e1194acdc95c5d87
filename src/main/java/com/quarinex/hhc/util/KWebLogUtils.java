package com.quarinex.hhc.util;

import android.util.Log;

import com.quarinex.hhc.kit.KWebConfig;

/**
 * Log of the H5 offline-package cache: written only while KWebConfig.DDEBUG_ON, errors always.
 */
public class KWebLogUtils {
    private static final String TAG = "kweb";

    public static void i(String msg) {
        if (Boolean.TRUE.equals(KWebConfig.DDEBUG_ON)) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
