/*
 * Builds styled text by colouring or linking the parts of a string that match given keywords.
 * Keywords are compiled as regular expressions, so characters such as "." or "+" act as pattern
 * syntax. Spans use exclusive bounds, so text typed at either edge is not styled. The String
 * overloads create a new SpannableString, while the Spannable and SpannableString overloads add
 * spans to the object passed in and return it.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.msg.model.KWMsgTextAttr;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KWSpannelUtil {

    /**
     * When input contains orderId anywhere, colours the first orderId.length() characters from
     * index 0 in "#ff397e". For example, "A123 shipped" with orderId "A123" colours characters 0
     * to 3. A null input leaves the view untouched.
     */
    public static void kwaddForeColorSpanOnStart(TextView tv, String input, String orderId) {
        if (input == null) {
            return;
        }
        if (orderId == null || orderId.length() <= 0 || !input.contains(orderId)) {
            tv.setText(input);
            return;
        }
        SpannableString textSpannable = new SpannableString(input);
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(Color.parseColor("#ff397e"));

        textSpannable.setSpan(colorSpan, 0, orderId.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(textSpannable);
    }

    /**
     * Colours every match of keyWord. A null or invalid pattern is swallowed and the text comes
     * back unstyled, so "1+1" matches "11" rather than the literal text.
     */
    public static SpannableString kwAddForeColorOnKeyWord(String input, String keyWord, int color) {
        SpannableString result = new SpannableString(input);
        try {
            Pattern pattern = Pattern.compile(keyWord);
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(color);
                result.setSpan(colorSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Throwable e) {
        }
        return result;
    }


    public static Spannable kwAddForeColorOnKeyWord(Context context, String inputString, List<KWMsgTextAttr> highlightKeyTextlist) {
        SpannableString webLinkId = new SpannableString(inputString);
        if (highlightKeyTextlist == null) {
            return webLinkId;
        }
        return kwAddForeColorOnKeyWord(context, webLinkId, highlightKeyTextlist);
    }


    /**
     * Each entry with both a highlight text and a colour adds a URLClickableSpan to every match,
     * carrying the entry's link. An unparseable colour falls back to "#2a56be". Only span creation
     * is inside the try, so an invalid highlight pattern throws to the caller.
     */
    public static Spannable kwAddForeColorOnKeyWord(Context context, Spannable webLinkId, List<KWMsgTextAttr> highlightKeyTextlist) {
        if (context == null) {
            return webLinkId;
        }
        if (webLinkId == null) {
            return webLinkId;
        }
        if (highlightKeyTextlist == null) {
            return webLinkId;
        }
        for (KWMsgTextAttr model : highlightKeyTextlist) {
            if (model == null) {
                continue;
            }
            if (!TextUtils.isEmpty(model.getHighlightText()) && !TextUtils.isEmpty(model.getHighlightColor())) {
                Pattern pattern = Pattern.compile(model.getHighlightText());
                Matcher matcher = pattern.matcher(webLinkId);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    try {
                        URLClickableSpan uRLspan = new URLClickableSpan(context, model.getLink(), KWIMUtils.kwStringColorParseIntColor(model.getHighlightColor(), "#2a56be"), false);

                        webLinkId.setSpan(uRLspan, start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Throwable e) {
                        KWLogUtils.e("异常了", e);
                    }

                }
            }

        }

        return webLinkId;
    }

    /**
     * Adds spans to input itself and returns that same instance.
     */
    public static SpannableString kwAddForeColorOnKeyWord(SpannableString input, String keyWord, int color) {
        SpannableString result = input;
        try {

            Pattern pattern = Pattern.compile(keyWord);
            Matcher matcher = pattern.matcher(input.toString());
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(color);
                result.setSpan(colorSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Throwable e) {

        }
        return result;
    }

}
