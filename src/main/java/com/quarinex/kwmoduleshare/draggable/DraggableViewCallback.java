package com.quarinex.kwmoduleshare.draggable;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Callback to concrete implementation of {@link ViewDragHelper.Callback}
 */

public class DraggableViewCallback extends ViewDragHelper.Callback {
    /**
     * Threshold source for vertical dismissal. It is static, so the most recently constructed
     * callback sets it for every instance.
     */
    private RkShareDraggableView mDraggableView;
    private static float minVelocity;

    /**
     * Reads the view height at construction time. The threshold does not follow later size
     * changes.
     */
    public DraggableViewCallback(RkShareDraggableView draggableView) {

        this.mDraggableView = draggableView;
        //view height / 3
        minVelocity = mDraggableView.getHeight() / 3;
    }

    /**
     * 如果返回true,表示可以捕获该view,此时可以操纵该view，否则不操作该view
     */
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        //capture any view
        return true;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

        if (mDraggableView == null)
            return;

        mDraggableView.onViewPositionChanged(changedView, left, top, dx, dy);
    }

    /**
     * Stops leftward drags: any negative left is pinned to 0, so the view only moves right of its
     * origin.
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (left<=0){
            return 0;
        }
        return left;
    }

    /**
     * Vertical movement is always pinned to 0.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return 0;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {

        super.onViewReleased(releasedChild, xvel, yvel);
        // Read after release, so these are the final dragged offsets, not velocities.
        int top = releasedChild.getTop();
        int left = releasedChild.getLeft();
        //如果垂直滑动的距离大于水平滑动的距离，则是垂直滑动，否则是水平滑动
        if(Math.abs(left)<=Math.abs(top)){
            triggerOnReleaseActionsWhileVerticalDrag(top);
        }else {
            triggerOnReleaseActionsWhileHorizontalDrag(left);
        }

    }

    /**
     * Triggers different actions when the view is released after a vertical drag.
     * The view is closed to the bottom if it has been dragged down to at least
     * the threshold of 1/3 of the view height taken at creation,
     * or else it is reset to its default position
     *
     * @param top position from top of view
     */
    private void triggerOnReleaseActionsWhileVerticalDrag(float top) {


        if (mDraggableView == null)
            return;

        // Both conditions must hold; a zero threshold still needs a strictly positive top.
        if (top > 0 && top >= minVelocity) {
            /**
             * Threshold has been met, close the view to the bottom
             */
            mDraggableView.closedToBottom();

        } else {
            /** No threshold has been reached for dismissal.
             * Hence bring back the view to original position
             */
            mDraggableView.onReset();

        }

    }

    /**
     * 水平方向移动取消
     * @param left
     */
    private void triggerOnReleaseActionsWhileHorizontalDrag(int left) {
        if (mDraggableView == null)
            return;
        // The cut-off is half the width. With width 1080, left 540 resets and left 541 closes to
        // the right.
        if (left>0&&left<=(mDraggableView.getWidth())/2){
            mDraggableView.onReset();
        }else if (Math.abs(left)>(mDraggableView.getWidth())/2){
            mDraggableView.closedToRight();
        }else {
            mDraggableView.onReset();
        }
    }

}
