package com.example.kwmodulesearch.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the search module: the search history per page sign and the result list format.
 */
public class PreferencesUtil {
    private static final String NAME = "kwsearch_preferences";
    private static final String KEY_HISTORY = "search_history_";
    private static final String KEY_FORMAT = "search_format";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getNewHistoryWords(Context context, String pageSign) {
        return sp(context).getString(KEY_HISTORY + pageSign, "");
    }

    public static void setNewHistoryWords(Context context, String pageSign, String words) {
        sp(context).edit().putString(KEY_HISTORY + pageSign, words).apply();
    }

    /**
     * @return true for the grid (big picture) format of product results
     */
    public static boolean getFormat(Context context) {
        return sp(context).getBoolean(KEY_FORMAT, false);
    }

    public static void setFormat(Context context, boolean grid) {
        sp(context).edit().putBoolean(KEY_FORMAT, grid).apply();
    }
}
