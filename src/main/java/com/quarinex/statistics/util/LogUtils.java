package com.quarinex.statistics.util;

import android.util.Log;

import com.quarinex.statistics.service.TrackerServiceImpl;

/**
 * Log of the tracking client, written while it runs in debug.
 */
public class LogUtils {

    public static void i(String msg) {
        if (Boolean.TRUE.equals(TrackerServiceImpl.DEBUG)) {
            Log.i("kwtrack", String.valueOf(msg));
        }
    }
}
