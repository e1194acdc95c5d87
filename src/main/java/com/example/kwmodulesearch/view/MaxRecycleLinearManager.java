package com.example.kwmodulesearch.view;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Flexbox layout manager (rows that wrap) whose vertical scrolling can be switched off, so the
 * list takes the height of its content.
 */
public class MaxRecycleLinearManager extends FlexboxLayoutManager {
    private boolean scrollEnabled = true;

    public MaxRecycleLinearManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
