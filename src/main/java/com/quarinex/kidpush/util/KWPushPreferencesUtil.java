/*
 * Stores and reads strings in the app's default SharedPreferences. It keeps one vendor push token
 * per device type, under a key that ends with that type. The preferences object is fetched once
 * and cached in a static field, and every public method is synchronized on the class.
 */
package com.quarinex.kidpush.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class KWPushPreferencesUtil {
    /**
     * Filled on first use from whatever context is passed at that point; contexts passed in later
     * calls are not used to fetch it again.
     */
    private static SharedPreferences preferences;
    private static final String KEY_PUSH_TOKEN = "key_push_third_token";

    private static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    /**
     * sp里设置用户android厂商推送平台产生且内部业务定义的token并保存
     *
     * @param context 上下文环境
     * @param type    用户设备类型
     * @param token   android厂商推送平台产生且内部业务定义过的的token
     */
    public static synchronized void setThirdToken(Context context, int type, String token) {
        // The type is appended to the key, so each type keeps its own token; for example, type 2
        // is stored under key_push_third_token2.
        setString(context, KEY_PUSH_TOKEN + type, token);
    }

    /**
     * sp里获取用户android厂商推送平台产生且内部业务定义过的的token
     *
     * @param context 上下文环境
     * @param type    用户设备类型
     * @return token android厂商推送平台产生且内部业务定义过的的token
     */
    public static synchronized String getThirdToken(Context context, int type) {
        return getString(context, KEY_PUSH_TOKEN + type);
    }

    public static synchronized void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit().putString(key, value);
        try {
            // apply writes in the background; if it throws, commit writes the same edit
            // synchronously instead.
            editor.apply();
        } catch (Throwable e) {
            editor.commit();
        }
    }

    public static synchronized String getString(Context context, String key) {
        // A key that was never stored reads back as an empty string rather than null.
        return getPreferences(context).getString(key, "");
    }

}
