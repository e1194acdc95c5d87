/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves. A FrameLayout that moves its content into an AndroidX SwipeRefreshLayout: pulling
 * down past the top refreshes; scrolling a nested-scrolling child (RecyclerView, NestedScrollView) past
 * its end loads more. Each fires once until finishRefresh / finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Swipe swipe;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new Swipe(context);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    swipe.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        // Unlike the library, which can take a header, content and footer as children, this keeps
        // only the first child as content inside the swipe layout, and any other children are
        // removed.
        removeAllViews();
        if (content != null) {
            swipe.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (swipe != null) {
            swipe.setEnabled(enabled && enableRefresh);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        swipe.setEnabled(enabled && isEnabled());
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setHeaderInsetStart(float insetDp) {
        int offset = (int) (insetDp * getResources().getDisplayMetrics().density);
        // Rather than shifting a header, this moves the SwipeRefreshLayout spinner, so it starts
        // at the inset and rests two spinner diameters below that.
        swipe.setProgressViewOffset(false, offset, offset + swipe.getProgressCircleDiameter() * 2);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        swipe.setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(false);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Clearing the flag only re-arms the next overscroll, since this has no footer or
        // load-more animation to close, unlike the library.
        loadingMore = false;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || swipe.isRefreshing()) {
            return false;
        }
        swipe.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Reports a scroll past the content's end as a load-more request. */
    private class Swipe extends SwipeRefreshLayout {
        Swipe(Context context) {
            super(context);
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            if (dyUnconsumed > 0 && enableLoadMore && !loadingMore && !isRefreshing() && loadMoreListener != null) {
                loadingMore = true;
                loadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        }
    }
}
