/*
 * Lets the user drag the first child of this layout within the layout's bounds and keeps it where
 * it was left. On each ACTION_DOWN, dispatchTouchEvent records whether the touch landed on that
 * child. For the rest of the gesture that flag sends interception and touch events either to a
 * ViewDragHelper or to normal FrameLayout handling. The helper's callback clamps the child inside
 * the padding and saves its last left and top, which onLayout reapplies after every layout pass.
 */
package com.lorlera.customapplication.cms4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class FloatButtonLayout extends FrameLayout {


    private ViewDragHelper mDragHelper;

    /**
     * A value of -1 in both coordinates means the child has not been dragged yet, so layout leaves
     * it where FrameLayout placed it.
     */
    private int mLastX = -1;
    private int mLastY = -1;
    /**
     * Set once per gesture on ACTION_DOWN, then read by both onInterceptTouchEvent and
     * onTouchEvent until the next down event.
     */
    private boolean clickInside;

    public FloatButtonLayout(Context context) {
        this(context, null);
    }

    public FloatButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickInside = touchInside(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (clickInside) {
            // The helper reports true only once it has started a drag, so a tap that never passes
            // its touch slop can still reach the child as a click.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickInside) {
            mDragHelper.processTouchEvent(event);
            // Returning true keeps the rest of the gesture coming to this layout, so the helper
            // sees every move and up event.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private boolean touchInside(MotionEvent event) {
        View view = getChildAt(0);
        if (view == null) return false;
        // Edges are inclusive, and the child's layout box is in this layout's coordinates, the
        // same space as the event: a child at left 100 with width 50 accepts x from 100 to 150.
        return event.getX() >= view.getLeft() && event.getX() <= view.getLeft() + view.getWidth()
                && event.getY() >= view.getTop() && event.getY() <= view.getTop() + view.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without this, any later layout pass, for example after requestLayout, would put the
        // dragged child back at its gravity position.
        restorePosition();
    }

    private void restorePosition() {
        if (mLastX == -1 && mLastY == -1) {
            return;
        }
        final View childView = getChildAt(0);
        if (childView != null) {
            // The child is re-laid out at the saved corner with its own measured width and height.
            childView.layout(mLastX, mLastY, mLastX + childView.getMeasuredWidth(), mLastY + childView.getMeasuredHeight());
        }
    }

    private void initDragHelper() {

        // The layout gives itself MATCH_PARENT in both directions from the constructor, before any
        // parent has seen the view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        // A sensitivity of 2.0f halves ViewDragHelper's touch slop, so a drag starts after a
        // shorter movement than the platform default.
        mDragHelper = ViewDragHelper.create(this, 2.0f, new ViewDragHelper.Callback() {
            boolean isAnimator = false;

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                final View childView = getChildAt(0);
                // Only the first child can be captured; other children are never dragged.
                return !isAnimator && childView != null && childView == child;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                final int leftBound = getPaddingLeft();
                final int rightBound = getWidth() - child.getWidth() - leftBound;
                // Keeps left between the left padding and the last position where the child still
                // fits: with width 1080, child width 150 and no padding, left stays within 0 to
                // 930.
                final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - child.getHeight() - topBound;
                // The same clamp applies vertically: a height of 1920, a child 150 tall and no
                // padding keep top within 0 to 1770.
                final int newTop = Math.min(Math.max(top, topBound), bottomBound);
                return newTop;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper start a horizontal drag even when the child
                // handles clicks itself; a range of zero would stop it intercepting on that axis.
                return getMeasuredWidth() - child.getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Saved so restorePosition can put the child back here after the next layout.
                mLastX = changedView.getLeft();
                mLastY = changedView.getTop();

            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // No settle or snap is started, so the child stays exactly where it was released.
                super.onViewReleased(releasedChild, xvel, yvel);

            }
        });
    }

}
