/*
 * Turns RecyclerView scroll deltas into direction callbacks and leaves subclasses to implement
 * onScrollUp and onScrollDown.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.scrolldetector;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 滚动方向检测
 */

public abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener implements ScrollDirectionListener {
    private int mScrollThreshold;

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The test is strict and the threshold defaults to 0. With a threshold of 10, a dy of 10
        // is ignored and a dy of 11 calls onScrollUp.
        boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
        if (isSignificantDelta) {
            if (dy > 0) {
                onScrollUp();
            } else {
                onScrollDown();
            }
        }
    }

    public void setScrollThreshold(int scrollThreshold) {
        mScrollThreshold = scrollThreshold;
    }
}
