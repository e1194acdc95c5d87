/*
 * Scrolls a RecyclerView to a position only when that position lies outside the range its
 * LinearLayoutManager reports as visible.
 */
package com.quarinex.kidim.base.ui.emoj;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class KWRecyclerViewManager {

    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;

    public KWRecyclerViewManager(RecyclerView mRecyclerView, LinearLayoutManager mLinearLayoutManager) {
        this.mRecyclerView = mRecyclerView;
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    /**
     * 目标位置不在可见范围内时平滑滚动到该位置
     */
    public void smoothMoveToPosition(int n) {

        // With visible range 3..7, n=5 does nothing and n=9 scrolls. When nothing is visible both
        // bounds are RecyclerView.NO_POSITION (-1), so any n of 0 or more scrolls.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        if (n < firstItem|| n > lastItem ) {
            mRecyclerView.smoothScrollToPosition(n);
        }
    }
}
