/*
 * Reads the app's own version code and icon from the package manager and turns any failure into a
 * fallback value instead of an exception.
 */
package com.quarinex.kidim.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

/** Facts about the app itself. */
public class KWApplicationInfo {

    /** The app's version code as text ("0" when unknown). */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    public static Drawable kwGetAppIcon(Activity activity) {
        try {
            return activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo());
        } catch (Exception e) {
            // A failed icon lookup gives null, so callers must check the result before using it.
            return null;
        }
    }
}
