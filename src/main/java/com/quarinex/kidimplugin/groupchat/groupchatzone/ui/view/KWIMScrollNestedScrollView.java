/*
 * A ScrollView that reports when scrolling starts and stops and when the bottom is reached, and
 * re-measures its first child to full height when needed. The first scroll change after idle fires
 * onScrollStart, stamps lastScrollUpdate and posts scrollerTask. The task re-posts itself every
 * delayMillis until more than 100 ms pass with no change; it then resets the stamp to -1 and fires
 * onScrollEnd. Every change also sends either onScrollToBottom or onScrollChanged to the bottom
 * listener.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class KWIMScrollNestedScrollView extends ScrollView {
    private long delayMillis = 100L;
    /**
     * -1 means idle. Any other value is the time in ms of the latest scroll change.
     */
    private long lastScrollUpdate = -1L;
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // Example: if the last change was at t=1000 and the task runs at 1100, the difference
            // 100 is not over 100, so it re-posts. At 1200 the difference is 200, so the scroll
            // ends.
            if (System.currentTimeMillis() - lastScrollUpdate > 100L) {
                lastScrollUpdate = -1L;
                if (onScrollStateChangeListener != null) {
                    onScrollStateChangeListener.onScrollEnd();
                }
            } else {
                postDelayed(scrollerTask, delayMillis);
            }
        }
    };
    private onScrollStateChangeListener onScrollStateChangeListener = null;
    private OnScrollViewToBottomListener onScrollViewToBottomListener = null;

    public KWIMScrollNestedScrollView(Context context) {
        super(context);
    }

    public KWIMScrollNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMScrollNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setOnScrollStateChangeListener(onScrollStateChangeListener onScrollStateChangeListener) {
        this.onScrollStateChangeListener = onScrollStateChangeListener;
    }

    public void setOnScrollViewToBottomListener(OnScrollViewToBottomListener onScrollViewToBottomListener) {
        this.onScrollViewToBottomListener = onScrollViewToBottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The task is posted only from the idle state, so one chain of scrollerTask runs per
        // scroll gesture.
        if (lastScrollUpdate == -1L) {
            if (onScrollStateChangeListener != null) {
                onScrollStateChangeListener.onScrollStart();
            }
            postDelayed(scrollerTask, delayMillis);
        }
        lastScrollUpdate = System.currentTimeMillis();

        if (onScrollViewToBottomListener != null) {
            if (scrollToBottom()) {
                onScrollViewToBottomListener.onScrollToBottom();
            } else {
                onScrollViewToBottomListener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the parent leaves the height UNSPECIFIED, the default measurement stands.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
            return;
        // If the first child is taller than the space inside the padding, it is measured again.
        // For targetSdk M or higher that space also excludes the child's margins. The new width
        // comes from the parent spec minus the horizontal spacing, and the height is UNSPECIFIED
        // so the child keeps its natural height.
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            final int measuredHeight = child.getMeasuredHeight();
            final int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int parentSpacing = 0;
            int childSpacing = 0;
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                parentSpacing += getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin;

                childSpacing += getPaddingTop() + getPaddingBottom() + lp.topMargin;
                childSpacing += lp.bottomMargin;
            } else {
                parentSpacing += getPaddingLeft() + getPaddingRight();
                childSpacing += getPaddingTop() + getPaddingBottom();
            }
            final int parentHeight = getMeasuredHeight() - childSpacing;
            if (measuredHeight > parentHeight) {
                final int childWidthMeasureSpec = getChildMeasureSpec(
                        widthMeasureSpec, parentSpacing, lp.width);
                final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            }
        }
    }

    /**
     * The bottom is reached when the last child's bottom equals the view height plus the scroll
     * offset. Example: bottom 2000, height 800, scrollY 1200 gives 0, so true. At least one child
     * is needed, because getChildAt(-1) returns null.
     */
    public boolean scrollToBottom() {
        View contentView = getChildAt(getChildCount() - 1);
        int scrollY = contentView.getBottom() - (getHeight() + getScrollY());
        boolean bottom = scrollY == 0;
        return bottom;
    }

    public interface onScrollStateChangeListener {

        void onScrollStart();

        void onScrollEnd();
    }

    public interface OnScrollViewToBottomListener {
        void onScrollToBottom();

        void onScrollChanged(KWIMScrollNestedScrollView scrollView, int l, int t, int oldl, int oldt);

    }
}
