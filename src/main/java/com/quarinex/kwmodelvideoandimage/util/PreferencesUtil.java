/*
 * Keeps the no-Wi-Fi consent in a private preferences file. NetStateReceiver reads it before
 * showing the 4G tip.
 */
package com.quarinex.kwmodelvideoandimage.util;

import android.content.Context;

/** Whether the user agreed to play videos without Wi-Fi. */
public class PreferencesUtil {
    private static final String NAME = "kw_video_and_image";
    private static final String KEY_ALLOW_NO_WIFI = "allow_no_wifi";

    public static void setAllowNoWifi(Context context, boolean allow) {
        // apply() writes in the background.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ALLOW_NO_WIFI, allow).apply();
    }

    public static boolean getAllowNoWifi(Context context) {
        // Defaults to false, so the tip shows until consent is saved.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_ALLOW_NO_WIFI, false);
    }
}
