/*
 * Lets the user drag one chosen child view around inside a frame and snaps it to the nearer side
 * edge when released. The view to drag is set with setDragView. A ViewDragHelper callback keeps
 * the view inside screen bounds while dragging and stores where it comes to rest in mLeft and
 * mTop. onLayout places the view at that stored spot on every pass, so a relayout keeps it where
 * it was left. computeScroll runs the snap animation frame by frame.
 */
package com.lorlera.customapplication.ui.knowledgelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.util.DeviceUtil;

public class ViewDragFrameLayout extends FrameLayout {
    private ViewDragHelper viewDragHelper;
    private View flKnowledgeBox;
    /**
     * Stays true until onLayout first sees the drag view visible, so the starting spot is read
     * only once, from the first layout that shows it.
     */
    private boolean isFirst = true;
    /**
     * The drag view's resting position, written by the first visible layout and by each release.
     */
    private int mLeft,mTop;


    public ViewDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewDragHelper =ViewDragHelper.create(this,new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Nothing can be captured until setDragView has been called, and other children
                // are never dragged.
                return flKnowledgeBox != null && child == flKnowledgeBox;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int l;
                // Example: with a screen width of 1080, a child width of 200 and a proposed left
                // of 950, the right edge would reach 1150, so left is clamped to 880.
                if(left <0){
                    l = 0;
                }else if(left + child.getWidth() > DeviceUtil.getScreenWidth()){
                    l = DeviceUtil.getScreenWidth()-child.getWidth();
                }else{
                    l =left;
                }
                return l;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int t;
                // The bottom limit is checked before the top limit, and the top may not go above
                // the 46dp dimension.
                if(top + child.getHeight() > DeviceUtil.getScreenHeight()){//底边
                    t = DeviceUtil.getScreenHeight()-child.getHeight();
                }else if(top < getContext().getResources().getDimensionPixelOffset(R.dimen._46dp)){//上边
                    t = getContext().getResources().getDimensionPixelOffset(R.dimen._46dp);
                }else{
                    t = top;
                }
                return t;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if(releasedChild == flKnowledgeBox) {
                    int l;

                    //位置
                    if(flKnowledgeBox.getLeft() < getWidth()/2){
                        l=0;
                    }else{
                        // Only the right padding is taken off here, while the left snap uses 0.
                        l=getWidth()-getPaddingRight()-flKnowledgeBox.getWidth();
                    }

                    mLeft = l;
                    mTop = flKnowledgeBox.getTop();
                    // This only starts the snap animation, and computeScroll moves the view for
                    // the rest of it.
                    viewDragHelper.settleCapturedViewAt(l,flKnowledgeBox.getTop());
                    invalidate();
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper pass its touch-slop check and take the drag even
                // when the child handles clicks itself.
                return DeviceUtil.getScreenWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return DeviceUtil.getScreenHeight();
            }
        });
    }

    public ViewDragFrameLayout(Context context) {
        this(context, null);
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the snap is still moving, and posting another frame
        // keeps computeScroll being called until it stops.
        if(viewDragHelper.continueSettling(true)){
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(isFirst){
            if(flKnowledgeBox!=null&&flKnowledgeBox.getVisibility()==View.VISIBLE){
                mLeft = flKnowledgeBox.getLeft();
                mTop = flKnowledgeBox.getTop();
                isFirst = false;
            }
        }
        // Runs after the normal layout and overrides it, so the drag view keeps its stored
        // position instead of its gravity or margin position.
        if(flKnowledgeBox!=null&&flKnowledgeBox.getVisibility()==View.VISIBLE){
            int l = mLeft;
            int r = l+flKnowledgeBox.getMeasuredWidth();
            int t = mTop;
            int b = t+flKnowledgeBox.getMeasuredHeight();
            flKnowledgeBox.layout(l,t,r,b);
        }
    }

    public void setDragView(View view) {
        this.flKnowledgeBox = view;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return viewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // Returning true keeps later events of the gesture coming here, so the helper can follow
        // the whole drag.
        return true;
    }
}
