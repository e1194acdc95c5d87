/*
 * Reads and writes string settings in the app's default shared preferences; writes use apply, so
 * they return at once and save in the background.
 */
package com.galroza.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The tool's settings (key, language) in the default shared preferences.
 */
public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
