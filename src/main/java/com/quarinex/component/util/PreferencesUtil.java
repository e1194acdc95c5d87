package com.quarinex.component.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {

    private static SharedPreferences preferences;

    /**
     * The first Context passed in fixes the cached instance for the process; later contexts are
     * ignored. The null check is not guarded by the lock itself, only by the synchronized callers.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static synchronized void setHomePushNotify(Context context, boolean pushNotify) {
        getPreferences(context).edit().putBoolean("home_push_notify", pushNotify).apply();
    }

    public static synchronized boolean getHomePushNotify(Context context) {
        // Reads false until a value has been stored.
        return getPreferences(context).getBoolean("home_push_notify", false);
    }

    public static synchronized void setOtherPushNotify(Context context, boolean pushNotify) {
        getPreferences(context).edit().putBoolean("other_push_notify", pushNotify).apply();
    }

    public static synchronized boolean getOtherPushNotify(Context context) {
        return getPreferences(context).getBoolean("other_push_notify", false);
    }

    public static synchronized void setHomeLastVersion(Context context, int version) {
        getPreferences(context).edit().putInt("home_last_version", version).apply();
    }

    public static synchronized int getHomeLastVersion(Context context) {
        // -1 means no version has been stored yet.
        return getPreferences(context).getInt("home_last_version", -1);
    }

    public static synchronized void setOtherLastVersion(Context context, int version) {
        getPreferences(context).edit().putInt("other_last_version", version).apply();
    }

    public static synchronized int getOtherLastVersion(Context context) {
        return getPreferences(context).getInt("other_last_version", -1);
    }

}
