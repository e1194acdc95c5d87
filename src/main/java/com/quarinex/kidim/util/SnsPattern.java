package com.quarinex.kidim.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds urls and phone numbers in a chat text and makes them clickable. */
public class SnsPattern {

    public static final Pattern URL_PATTERN = Pattern.compile(
            "((https?|ftp)://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#!;]*[\\w\\-@?^=%&/~+#])?",
            Pattern.CASE_INSENSITIVE);
    /** Mobile numbers (11 digits from 1) and fixed lines with area code (0xx-xxxxxxx). */
    public static final Pattern PHONE_PATTERN = Pattern.compile(
            "(?<!\\d)(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})(?!\\d)");

    private static final int LINK_COLOR = Color.parseColor("#2a56be");

    public static void filterURL(Context context, Spannable spannable, CustomClickableSpan.ClickableSpanListener listener) {
        filter(spannable, URL_PATTERN, listener);
    }

    public static void filterPhone(Context context, Spannable spannable, CustomClickableSpan.ClickableSpanListener listener) {
        filter(spannable, PHONE_PATTERN, listener);
    }

    private static void filter(Spannable spannable, Pattern pattern, CustomClickableSpan.ClickableSpanListener listener) {
        if (spannable == null) {
            return;
        }
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            // a part already clickable (an url holding digits) is left to its first span
            if (spannable.getSpans(matcher.start(), matcher.end(), CustomClickableSpan.class).length > 0) {
                continue;
            }
            spannable.setSpan(new CustomClickableSpan(matcher.group(), LINK_COLOR, listener),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
