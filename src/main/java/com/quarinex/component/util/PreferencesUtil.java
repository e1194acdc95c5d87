/*
 * Stores app flags, version numbers, share name lists and config strings in the process's default
 * SharedPreferences, each under a fixed key. Every accessor first calls getPreferences, which
 * caches one instance in a static field on its first call. String lists go through putList, which
 * stores them as JSON array text, and getList, which parses that text back. All other values use
 * the typed put and get calls with a default chosen per key. Every write uses apply(), so setters
 * return before the value reaches disk, though reads in the same process see it at once.
 */
package com.quarinex.component.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class PreferencesUtil {

    /**
     * Null until the first getPreferences call; after that it is shared by every accessor in this
     * class for the rest of the process.
     */
    private static SharedPreferences preferences;

    /**
     * The first Context passed in fixes the cached instance for the process; later contexts are
     * ignored. No lock: SharedPreferences is thread-safe, and a write's apply() may wait for its disk write (it does
     * under Robolectric), which would hold up every reader on the main thread.
     */
    private static SharedPreferences getPreferences(Context context) {
        // This check-then-set runs without a lock, so two threads can both see null; each then
        // only repeats the default-preferences lookup.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static void setHomePushNotify(Context context, boolean pushNotify) {
        getPreferences(context).edit().putBoolean("home_push_notify", pushNotify).apply();
    }

    public static boolean getHomePushNotify(Context context) {
        return getPreferences(context).getBoolean("home_push_notify", false);
    }

    public static void setOtherPushNotify(Context context, boolean pushNotify) {
        getPreferences(context).edit().putBoolean("other_push_notify", pushNotify).apply();
    }

    public static boolean getOtherPushNotify(Context context) {
        return getPreferences(context).getBoolean("other_push_notify", false);
    }

    public static void setHomeLastVersion(Context context, int version) {
        getPreferences(context).edit().putInt("home_last_version", version).apply();
    }

    public static int getHomeLastVersion(Context context) {
        // Returns -1 when the key has never been written, the same value as an explicit store of
        // -1.
        return getPreferences(context).getInt("home_last_version", -1);
    }

    public static void setOtherLastVersion(Context context, int version) {
        getPreferences(context).edit().putInt("other_last_version", version).apply();
    }

    public static int getOtherLastVersion(Context context) {
        return getPreferences(context).getInt("other_last_version", -1);
    }

    /**
     * Returns a new mutable list on every call, so callers may change it without touching the
     * stored value. A missing key gives an empty list.
     */
    private static List<String> getList(Context context, String key) {
        String json = getPreferences(context).getString(key, null);
        List<String> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optString gives non-string elements back as text. For example, the stored text
                // ["a","b"] yields a list holding "a" and "b".
                list.add(array.optString(i));
            }
        } catch (JSONException ignored) {
            // A malformed value reads as an empty list.
        }
        return list;
    }

    private static void putList(Context context, String key, List<String> list) {
        // A null list is stored as a null string, which SharedPreferences treats as removing the
        // key, so getList then returns an empty list. For example, the list containing "x" is
        // stored as ["x"].
        getPreferences(context).edit().putString(key, list == null ? null : new JSONArray(list).toString()).apply();
    }

    /** 可分享的场景名单 */
    public static void setShareSceneList(Context context, List<String> scenes) {
        putList(context, "share_scene_list", scenes);
    }

    public static List<String> getShareSceneList(Context context) {
        return getList(context, "share_scene_list");
    }

    /** H5 分享场景的链接名单 */
    public static void setShareSceneH5List(Context context, List<String> links) {
        putList(context, "share_scene_h5_list", links);
    }

    public static List<String> getShareSceneH5List(Context context) {
        return getList(context, "share_scene_h5_list");
    }

    /** 限制分享的价格标签名单 */
    public static void setShareAppPriceNameList(Context context, List<String> names) {
        putList(context, "share_app_price_name_list", names);
    }

    public static List<String> getShareAppPriceNameList(Context context) {
        return getList(context, "share_app_price_name_list");
    }

    /** 分享配置（json） */
    public static void setAppShareConfig(Context context, String config) {
        // The config is stored exactly as passed; nothing here checks that it is valid JSON.
        getPreferences(context).edit().putString("app_share_config", config).apply();
    }

    public static String getAppShareConfig(Context context) {
        return getPreferences(context).getString("app_share_config", null);
    }

    /** CCS 配置（json） */
    public static void setCcsConfig(Context context, String config) {
        getPreferences(context).edit().putString("ccs_config", config).apply();
    }

    public static String getCcsConfig(Context context) {
        return getPreferences(context).getString("ccs_config", null);
    }

    /** 消息页的 H5 地址 */
    public static void setMessageWebPageUrl(Context context, String url) {
        getPreferences(context).edit().putString("message_web_page_url", url).apply();
    }

    public static String getMessageWebPageUrl(Context context) {
        // Unlike the other string getters here, an unset URL reads as "" rather than null.
        return getPreferences(context).getString("message_web_page_url", "");
    }

    /** 搜索结果页“自营”筛选的文字，未配置时为 null */
    public static void setQuariNexSearchSelf(Context context, String text) {
        getPreferences(context).edit().putString("quarinex_search_self", text).apply();
    }

    public static String getQuariNexSearchSelf(Context context) {
        return getPreferences(context).getString("quarinex_search_self", null);
    }

    /** 是否预加载分享 H5 */
    public static void setPreLoadShareH5(Context context, boolean preload) {
        getPreferences(context).edit().putBoolean("preload_share_h5", preload).apply();
    }

    public static boolean getPreLoadShareH5(Context context) {
        return getPreferences(context).getBoolean("preload_share_h5", false);
    }

    /** 企业微信分享小程序时是否修正路径，默认修正 */
    public static void setFixWeWorkSharePath(Context context, boolean fix) {
        getPreferences(context).edit().putBoolean("fix_wework_share_path", fix).apply();
    }

    public static boolean getFixWeWorkSharePath(Context context) {
        // Defaults to true, so the value reads as enabled until false is stored.
        return getPreferences(context).getBoolean("fix_wework_share_path", true);
    }
}
