/*
 * Reads device facts for a track record from the platform: the OS release from Build, the kind of
 * active network through ConnectivityManager, the brand and model, and the display's size in
 * pixels. Every method is static and keeps no state, and two of them need a Context to reach a
 * system service or the resources.
 */
package com.quarinex.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device fields of a track record: OS release, network, model, screen size.
 */
public class AndroidUtil {

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same as having no active network, so the
        // method returns NONE instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than TYPE_WIFI, such as ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getDeviceType() {
        // Joins the two values with a dash, so brand A and model B give "A-B".
        return Build.BRAND + "-" + Build.MODEL;
    }

    /** Width*height in pixels, e.g. "1080*1920". */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
