package com.quarinex.kidim.util;

import android.os.Build;

/** Facts about the device's system. */
public class AndroidUtil {

    /** The Android release name, e.g. "14". */
    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }
}
