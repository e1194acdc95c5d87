/*
 * Advances a ViewPager automatically: one posted Runnable moves to the next page and then posts
 * itself again. schedule removes any pending post first, and reposts only while auto scroll is on
 * and the view is attached. Touches pause the cycle until the finger is released.
 */
package com.quarinex.component.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，末页之后回到第一页；按住时暂停
 */
public class KidsLoopViewPager extends ViewPager {
    private static final long DEFAULT_INTERVAL = 3000;
    private boolean autoScroll = true;
    private long interval = DEFAULT_INTERVAL;
    private boolean attached;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps after the last page. With 4 pages, item 3 goes to 0, and the jump back to
                // 0 is not animated.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            // Reschedules even when there is no adapter or only one page, so paging starts once
            // pages appear.
            schedule();
        }
    };

    public KidsLoopViewPager(Context context) {
        super(context);
    }

    public KidsLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        schedule();
    }

    public void setInterval(long interval) {
        this.interval = interval;
        schedule();
    }

    private void schedule() {
        removeCallbacks(nextTask);
        if (autoScroll && attached) {
            postDelayed(nextTask, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(nextTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Release or cancel restarts the full interval rather than resuming the time that was
            // left.
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
