/*
 * Hosts content that can be dragged right or down to dismiss, with ViewDragHelper handling touches
 * through DraggableViewCallback. The helper reports moves back to onViewPositionChanged and, on
 * release, the callback calls onReset, closedToBottom or closedToRight. Each of these starts a
 * settle that computeScroll advances frame by frame. Once the view reaches a full width to the
 * right, the registered FragmentCallBack is told to exit.
 */
package com.quarinex.kwmoduleshare.draggable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Root parent view which can be dragged to the right or to the bottom to be dismissed.
 */

public class RkShareDraggableView extends FrameLayout {

    private ViewDragHelper viewDragHelper;


    public RkShareDraggableView(Context context) {
        super(context);
        initView();
    }

    public RkShareDraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RkShareDraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }


    private void initView() {
        //初始化ViewDragHelper类
        viewDragHelper = ViewDragHelper.create(this, 1.0f, new DraggableViewCallback(this));
    }

    /**
     * Lets the helper decide when to take the gesture away from child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean mInterceptTouch = viewDragHelper.shouldInterceptTouchEvent(ev);
        return mInterceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {

            // viewDragHelper会监控ev事件，在对应的情况下会对captureView进行一系列的处理
            viewDragHelper.processTouchEvent(ev);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Resets view to the position before the gesture
     */
    public void onReset() {
        // settleCapturedViewAt needs a captured view, which holds when called from the release
        // callback.
        viewDragHelper.settleCapturedViewAt(0, 0);
        ViewCompat.postInvalidateOnAnimation(RkShareDraggableView.this);
    }

    public void closedToBottom() {
        // Slides this view itself down by its own height, and posts invalidation only when the
        // helper reports there is motion to run.
        if(viewDragHelper.smoothSlideViewTo(RkShareDraggableView.this,0,getHeight())) {
            ViewCompat.postInvalidateOnAnimation(RkShareDraggableView.this);
        }
    }

    /**
     * Settling to left equal to the width is what makes onViewPositionChanged call doExit; with no
     * callback set, nothing moves.
     */
    public void closedToRight() {
        if (callBack != null) {
            viewDragHelper.settleCapturedViewAt(getWidth(), 0);
            ViewCompat.postInvalidateOnAnimation(RkShareDraggableView.this);
        }
    }



    @Override
    public void computeScroll() {
        // True means the settle is still running, so another frame is requested.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(RkShareDraggableView.this);
        }
    }

    /**
     * Notifies the callback to exit once the view has been moved fully out to the right.
     */
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Example: with a width of 1080, doExit fires on each position report whose left is 1080
        // or more.
        if (changedView != null && left >= getWidth()) {
            if (callBack != null)
                callBack.doExit();
        }
    }

    private FragmentCallBack callBack;

    public interface FragmentCallBack {

        void doExit();
    }

    public void setCallBack(FragmentCallBack callBack) {
        this.callBack = callBack;
    }
}
