package com.quarinex.kidim.util;

import android.os.Build;

/** Android version checks. */
public class AndroidSDKVersionUtils {

    /** Android 6.0 (runtime permissions) or newer. */
    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
