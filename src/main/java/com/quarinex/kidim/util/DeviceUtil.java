package com.quarinex.kidim.util;

import android.content.Context;

/** Screen size of the device, in pixels, and its network state (the base part's). */
public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean hasInternet(Context context) {
        return com.quarinex.component.util.DeviceUtils.hasInternet(context);
    }

    public static boolean isWifi(Context context) {
        return com.quarinex.component.util.DeviceUtils.isWifi(context);
    }
}
