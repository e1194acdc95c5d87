/*
 * Slides a view down out of place when the list scrolls with positive dy. It slides the view back
 * on negative dy, or when the list settles at its top. mVisible tracks the last requested state,
 * so toggle animates only on a change. After each direction callback is applied, an optional
 * ScrollDirectionListener is notified.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.scrolldetector;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScrollDetectorImpl extends RecyclerViewScrollDetector {
    private View mView;
    private ScrollDirectionListener mScrollDirectionListener;
    /**
     * Starts true because the view begins unshifted.
     */
    private boolean mVisible;

    public RecyclerViewScrollDetectorImpl(View view) {
        mView = view;
        mVisible = true;
    }

    private void setScrollDirectionListener(ScrollDirectionListener scrollDirectionListener) {
        mScrollDirectionListener = scrollDirectionListener;
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 如果recycler处在列表顶端（即第一个item完全显示），则显示底部导航栏
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
            show();
        }
    }

    @Override
    public void onScrollDown() {
        show();
        if (mScrollDirectionListener != null) {
            mScrollDirectionListener.onScrollDown();
        }
    }

    @Override
    public void onScrollUp() {
        hide();
        if (mScrollDirectionListener != null) {
            mScrollDirectionListener.onScrollUp();
        }
    }

    /**
     * 显示View
     */
    public void show() {
        show(true);
    }

    /**
     * 隐藏View
     */
    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        toggle(true, animate);
    }

    public void hide(boolean animate) {
        toggle(false, animate);
    }

    private void toggle(boolean visible, boolean animate) {
        // Repeated scroll events in the same direction return here without restarting the
        // animation.
        if (mVisible != visible) {
            mVisible = visible;
            // The hidden offset is the view height plus its bottom margin. A 120 px view with a 16
            // px margin moves down 136 px, clearing its margin too.
            int translationY = visible ? 0 : mView.getHeight() + getMarginBottom();

            mView.animate().translationY(translationY)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        }
    }

    /**
     * 强制显示底部
     */
    public void forceShow() {
        // Animates to 0 without checking or updating mVisible.
        mView.animate().translationY(0)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    private int getMarginBottom() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        // Layout params without margins contribute 0.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }
}
