package com.quarinex.kidimplugin.groupchat.groupchatzone.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.glide.LoaderCallback;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.scrolldetector.RecyclerViewScrollDetectorImpl;

/**
 * Helpers of the group zone: picture loading (thumbnails and originals), the birthday's time unit, the CMS click
 * report, the scroll detector that hides the action button and the feed text's line spacing.
 */
public class KWZoneUtil {

    /** Longest side of a thumbnail, in pixels (small, and middle-sized). */
    private static final int SMALL_SIZE = 200;
    private static final int MIDDLE_SIZE = 400;
    /** Scroll distance (dp) under which the detector ignores a move. */
    private static final int SCROLL_THRESHOLD_DP = 4;

    private KWZoneUtil() {
    }

    public static void displaySmallImage(String url, ImageView imageView) {
        displaySmallImage(url, imageView, true, null);
    }

    /**
     * Loads a thumbnail of the picture: small (SMALL_SIZE) or middle-sized (MIDDLE_SIZE); an empty url shows the
     * placeholder.
     */
    public static void displaySmallImage(String url, ImageView imageView, boolean small, LoaderCallback callback) {
        if (imageView == null) {
            return;
        }
        int size = small ? SMALL_SIZE : MIDDLE_SIZE;
        GlideLoader.INSTANCE.displayAsBitmap(imageView.getContext(), url, imageView, size, size, 0,
                R.color.implugin_zone_placeholder, false, callback);
    }

    public static void displayOriginalImage(String url, ImageView imageView) {
        displayOriginalImage(url, imageView, null);
    }

    /** Loads the picture at its own size. */
    public static void displayOriginalImage(String url, ImageView imageView, LoaderCallback callback) {
        if (imageView == null) {
            return;
        }
        GlideLoader.INSTANCE.displayAsBitmap(imageView.getContext(), url, imageView, 0, 0, 0,
                R.color.implugin_zone_placeholder, false, callback);
    }

    /**
     * A time the server writes in seconds or in milliseconds, as milliseconds: a value below 10^11 (a 10-digit
     * count of seconds) is taken as seconds. Empty or not a number gives 0.
     */
    public static long checkTimeInMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            long value = Long.parseLong(time.trim());
            return value > 0 && value < 100000000000L ? value * 1000L : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The click report of a CMS block: its floor and the item's index (both 1-based), title and link. */
    public static String createCmsModelReport(int floor, int index, String title, String link) {
        JSONObject report = new JSONObject(true);
        report.put("floor", floor);
        report.put("index", index);
        report.put("title", title);
        report.put("link", link);
        return report.toJSONString();
    }

    /** Hides the view while the list scrolls toward its end and shows it again on scrolling back. */
    public static RecyclerViewScrollDetectorImpl detectScroll(RecyclerView recyclerView, View view) {
        RecyclerViewScrollDetectorImpl detector = new RecyclerViewScrollDetectorImpl(view);
        detector.setScrollThreshold(DisplayUtil.dip2px(recyclerView.getContext(), SCROLL_THRESHOLD_DP));
        recyclerView.addOnScrollListener(detector);
        return detector;
    }

    /** The feed text with lineSpaceExtra pixels added under each line. */
    public static CharSequence formatFeedContent(Context context, String content, final int lineSpaceExtra) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableString text = new SpannableString(content);
        text.setSpan(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence t, int start, int end, int spanstartv, int lineHeight,
                                     Paint.FontMetricsInt fm) {
                fm.descent += lineSpaceExtra;
                fm.bottom += lineSpaceExtra;
            }
        }, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }
}
