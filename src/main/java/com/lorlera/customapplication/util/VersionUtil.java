package com.lorlera.customapplication.util;

import android.content.Context;

/**
 * The app's version helpers: the push part's getVersionCode (versionCode, 0 when unreadable) and
 * the versionName ("" when unreadable).
 */
public class VersionUtil extends com.quarinex.kidpush.util.VersionUtil {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }
}
