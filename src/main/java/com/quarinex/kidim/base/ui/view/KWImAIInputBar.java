package com.quarinex.kidim.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.bi.ai.module.AIActionCmsResponse;

import java.util.List;

/**
 * The AI chat's input bar: the input bar plus a row of hot words over it; tapping a hot word posts
 * it (the AI chat sends it as a question).
 */
public class KWImAIInputBar extends KWImInputBar {

    private final HorizontalScrollView mHotScroll;
    private final LinearLayout mHotRow;

    public KWImAIInputBar(Context context) {
        this(context, null);
    }

    public KWImAIInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // the row of the bar's own views goes under the hot words
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            bar.addView(child);
        }
        mHotScroll = new HorizontalScrollView(context);
        mHotRow = new LinearLayout(context);
        mHotRow.setOrientation(HORIZONTAL);
        mHotScroll.addView(mHotRow);
        mHotScroll.setVisibility(GONE);
        addView(mHotScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the hot words (none: the row is hidden). */
    public void kwRefreshBottomData(List<AIActionCmsResponse.HotKeyBean> hotKeys) {
        mHotRow.removeAllViews();
        if (hotKeys == null || hotKeys.isEmpty()) {
            kwHideBottomData();
            return;
        }
        for (final AIActionCmsResponse.HotKeyBean hotKey : hotKeys) {
            if (hotKey == null) {
                continue;
            }
            TextView word = new TextView(getContext());
            word.setText(hotKey.getTitle());
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            word.setPadding(pad, pad / 2, pad, pad / 2);
            word.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Events.post(hotKey);
                }
            });
            mHotRow.addView(word);
        }
        mHotScroll.setVisibility(mHotRow.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void kwHideBottomData() {
        mHotScroll.setVisibility(GONE);
    }
}
