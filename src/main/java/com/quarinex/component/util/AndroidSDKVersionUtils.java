/*
 * Tells whether the device's API level is at least Honeycomb or at least Marshmallow.
 */
package com.quarinex.component.util;

import android.os.Build;

public class AndroidSDKVersionUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
