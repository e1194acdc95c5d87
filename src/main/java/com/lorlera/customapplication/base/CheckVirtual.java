package com.lorlera.customapplication.base;

import android.content.Context;

import java.io.File;

/**
 * Checks reported with a clock-in: whether the device is rooted and whether the app runs inside a
 * virtual-app container (a cloner that hosts the app under another app's data folder).
 */
public class CheckVirtual {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    /** True when an su binary is on the device. */
    public static boolean is_root() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** True when the app's data folder is not its own package's (the app is hosted by another). */
    public static boolean isRunInVirtual(Context context) {
        String dataDir = context.getFilesDir().getAbsolutePath();
        String packageName = context.getPackageName();
        int index = dataDir.indexOf(packageName);
        if (index < 0) {
            return true;
        }
        // a host keeps its guests' folders below its own, so the package name appears twice
        return dataDir.indexOf(packageName, index + packageName.length()) >= 0
                || dataDir.contains("/virtual/") || dataDir.contains("/parallel");
    }
}
