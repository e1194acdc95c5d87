package com.quarinex.kidpush.util;

import android.content.Context;

public class VersionUtil {

    /**
     * The app's versionCode, 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            return 0;
        }
    }
}
