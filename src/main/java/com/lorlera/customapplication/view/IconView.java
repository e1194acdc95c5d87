/*
 * Builds a vertical menu cell in code: a fixed-size frame holds the icon with a badge over its
 * top-end corner, and the name sits below. setMenuData fills the views and stores the item and the
 * event id, which onClick later reads. Until setMenuData is called, taps do nothing.
 */
package com.lorlera.customapplication.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.util.ImageLoaderUtil;

/**
 * One home menu entry: its icon with the badge count (shown when above 0, "99+" past 99) and its name;
 * a tap opens the entry's link and reports the given event.
 */
public class IconView extends LinearLayout implements View.OnClickListener {

    private final ImageView iconIv;
    private final TextView nameTv;
    private final TextView numberTv;
    private HomeMenuResponse.ItemObj item;
    private String eventId;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon is 36dp. The frame is 16dp wider than the icon and centres it, so the top-end
        // badge sits 8dp past the icon's right edge.
        int icon = dp(36);
        FrameLayout iconBox = new FrameLayout(context);
        iconIv = new ImageView(context);
        iconBox.addView(iconIv, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));
        numberTv = new TextView(context);
        numberTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        numberTv.setTextColor(0xFFFFFFFF);
        numberTv.setBackgroundColor(0xFFFF397E);
        // The badge stays hidden until setMenuData finds a count above 0.
        numberTv.setVisibility(GONE);
        iconBox.addView(numberTv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconBox, new LayoutParams(icon + dp(16), icon));
        nameTv = new TextView(context);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameTv.setTextColor(0xFF333333);
        addView(nameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setMenuData(HomeMenuResponse.ItemObj item, String eventId) {
        this.item = item;
        this.eventId = eventId;
        ImageLoaderUtil.displayImage(item.getImageUrl(), iconIv);
        nameTv.setText(item.getName());
        int number = 0;
        // isDigitsOnly is true for an empty string, which is why emptiness is tested first. Text
        // with a sign or any other character leaves the count at 0, which hides the badge.
        if (!TextUtils.isEmpty(item.getNumber()) && TextUtils.isDigitsOnly(item.getNumber())) {
            number = Integer.parseInt(item.getNumber());
        }
        numberTv.setVisibility(number > 0 ? VISIBLE : GONE);
        // For example, "7" shows 7 and "150" shows 99+. With 0 the text is still set, but the
        // badge stays hidden.
        numberTv.setText(number > 99 ? "99+" : String.valueOf(number));
    }

    @Override
    public void onClick(View v) {
        // A tap before setMenuData, or on an entry without a link, neither navigates nor reports.
        if (item == null || TextUtils.isEmpty(item.getLink())) {
            return;
        }
        RkhyIntercepterHelper.interrupt(getContext(), item.getLink());
        // The event id reported is the one passed in the latest setMenuData call.
        ReportClient.reportEvent(eventId);
    }

    private int dp(int value) {
        // Converts dp to whole pixels by truncation, e.g. 36dp at density 2.75 gives 99px and 16dp
        // gives 44px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
