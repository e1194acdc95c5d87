package com.lorlera.customapplication.util;

import android.content.Context;
import android.content.Intent;

import com.lorlera.customapplication.R;

/**
 * The app's string helpers: the base part's (prices in fen, uri params, phone check) plus the
 * app's own (comment count text, a String extra that a bad intent can't break).
 */
public class StringUtils extends com.quarinex.component.util.StringUtils {

    /** Comment count as shown under a product: under 10000 as is, else in 万 with one decimal. */
    public static String getCommentCount(Context context, int count) {
        String num = count < 10000 ? String.valueOf(count) : doubleTrans(Math.floor(count / 1000.0) / 10) + "万";
        return context.getString(R.string.rk_comment_count, num);
    }

    /** The intent's String extra, "" when absent or when the extras can't be read. */
    public static String kwGetStringExtra(Intent intent, String key) {
        try {
            String value = intent == null ? null : intent.getStringExtra(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** A price in fen as yuan, as getUnitYuan(int) gives it. */
    public static String getUnitYuan(long fen) {
        return doubleTrans(fen / 100.00);
    }
}
