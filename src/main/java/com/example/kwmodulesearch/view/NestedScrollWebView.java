package com.example.kwmodulesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.quarinex.component.view.webview.WebView;

/**
 * WebView that takes part in nested scrolling as a child, so an enclosing parent can consume
 * vertical drags before and after the page scrolls itself.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private NestedScrollingChildHelper mChildHelper;
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private int mLastMotionY;
    private int mLastMotionX;
    private int mNestedYOffset;
    private int mNestedXOffset;
    private MotionEvent downEvent;
    private float downx;
    private float downy;
    private boolean mChange;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = false;
        //复制一份 event；
        MotionEvent vtev = MotionEvent.obtain(ev);

        final int actionMasked = MotionEventCompat.getActionMasked(ev);

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated parent offset; stale offsets would shift
            // every coordinate of the next gesture.
            mNestedYOffset = mNestedXOffset = 0;
        }

        // Raw coordinates are read before offsetLocation below, so the deltas use the on-screen
        // finger position rather than the shifted one.
        int y = (int) ev.getY();
        int x = (int) ev.getX();

        //调整触摸坐标,point(0, mNestedOffsetY) 点对应的触摸点作为开始的坐标
        ev.offsetLocation(0, mNestedYOffset);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mLastMotionX = x;
                //记录触摸点，通知Recy_view 作为开始滑动的点；
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                //让WebView 先消费 获取禁止等事件
                b = super.onTouchEvent(ev);
                mChange = false;
                downx = ev.getX();
                downy = ev.getY();
                // Keeps a copy of the down event; obtain makes a separate instance that this view
                // owns.
                downEvent = MotionEvent.obtain(ev);
                break;

            case MotionEvent.ACTION_MOVE:

                //计算移动的距离
                int deltaY = mLastMotionY - y;
                int deltaX = mLastMotionX - x;
                // The parent sees the delta first; what it consumes is removed, and if it moved
                // this view, the event and the running offset are shifted by the same amount.
                if (dispatchNestedPreScroll(deltaX, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    deltaX -= mScrollConsumed[0];
                    vtev.offsetLocation(mScrollOffset[0], mScrollOffset[1]);
                    mNestedXOffset += mScrollOffset[0];
                    mNestedYOffset += mScrollOffset[1];
                }
                final int oldY = getScrollY();
                final int oldX = getScrollX();
                // The last position is corrected by the window offset so the next move measures
                // distance relative to the view's new place, not twice counting the parent's
                // shift.
                mLastMotionX = x - mScrollOffset[0];
                mLastMotionY = y - mScrollOffset[1];
                // Scroll positions are clamped at 0. Example: oldY 10, deltaY -30 gives newScrollY
                // 0, so 20 px is left over for the parent as unconsumed.
                final int newScrollY = Math.max(0, oldY + deltaY);
                final int newScrollX = Math.max(0, oldX + deltaX);
                // After these lines deltaX and deltaY hold only the part this view could not
                // absorb, which is passed on as unconsumed.
                deltaX -= (newScrollX)- oldX;
                deltaY -= (newScrollY)- oldY;
                if (dispatchNestedScroll(newScrollX - deltaX, newScrollY - deltaY, deltaX, deltaY, mScrollOffset)) {
                    mLastMotionX -= mScrollOffset[0];
                    mLastMotionY -= mScrollOffset[1];
                    vtev.offsetLocation(mScrollOffset[0], mScrollOffset[1]);
                    mNestedXOffset += mScrollOffset[0];
                    mNestedYOffset += mScrollOffset[1];
                }

                //如果返回值都是0，表示消费完毕；
                if ((mScrollConsumed[1] != 0 || mScrollOffset[1] != 0) || (mScrollConsumed[0] != 0 || mScrollOffset[0] != 0)) {
                    // Movements under 10 px, or a cancel already sent for this gesture, leave the
                    // WebView untouched.
                    if ((Math.abs(mLastMotionY - y) < 10 && Math.abs(mLastMotionX - x) < 10) || mChange) {
                        break;
                    }
                    //第一次取消 上一次点击的事件；
                    mChange = true;
                    super.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                } else {
                    // After a cancel the WebView has no active gesture, so the current move is
                    // turned into a fresh DOWN to restart it.
                    if (mChange) {
                        mChange = false;
                        vtev.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(vtev);
                    } else {
                        b = super.onTouchEvent(vtev);
                    }
                    vtev.recycle();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // A second finger also ends the nested scroll for this gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                b = super.onTouchEvent(ev);
                break;
        }

        // On moves the parent took over, this stays false because the WebView did not handle the
        // event.
        return b;
    }

    /**
     * Enable or disable nested scrolling for this view.
     *
     * @param enabled True to enable nested scrolling, false to disable
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Return whether this view should participate in nested scrolling.
     *
     * @return true if nested scrolling is enabled
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Begin a nestable scroll operation along the given axes.
     *
     * @param axes Flags consisting of a combination of {@link ViewCompat#SCROLL_AXIS_HORIZONTAL}
     *             and/or {@link ViewCompat#SCROLL_AXIS_VERTICAL}.
     * @return true if a cooperative parent was found and nested scrolling has been enabled for
     * the current gesture.
     * @see #stopNestedScroll()
     * @see #dispatchNestedPreScroll(int, int, int[], int[])
     * @see #dispatchNestedScroll(int, int, int, int, int[])
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    /**
     * Stop a nested scroll in progress.
     * <p>
     * <p>Calling this method when a nested scroll is not currently in progress is harmless.</p>
     *
     * @see #startNestedScroll(int)
     */
    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    /**
     * Returns true if this view has a nested scrolling parent.
     * <p>
     * <p>The presence of a nested scrolling parent indicates that this view has initiated
     * a nested scroll and it was accepted by an ancestor view further up the view hierarchy.</p>
     *
     * @return whether this view has a nested scrolling parent
     */
    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    /**
     * Dispatch one step of a nested scroll in progress.
     *
     * @param dxConsumed    Horizontal distance in pixels consumed by this view during this scroll step
     * @param dyConsumed    Vertical distance in pixels consumed by this view during this scroll step
     * @param dxUnconsumed  Horizontal scroll distance in pixels that this view could not consume
     * @param dyUnconsumed  Vertical scroll distance in pixels that this view could not consume
     * @param offsetInWindow Optional. If not null, on return this will contain the offset
     *                      in local view coordinates of this view from before this operation
     *                      to after it completes.
     * @return true if the event was dispatched, false if it could not be dispatched.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Dispatch one step of a nested scroll in progress before this view consumes any portion of it.
     *
     * @param dx             Horizontal scroll distance in pixels
     * @param dy             Vertical scroll distance in pixels
     * @param consumed       Output. The horizontal and vertical scroll distance consumed by the
     *                       parent.
     * @param offsetInWindow Optional. If not null, on return this will contain the offset
     *                       in local view coordinates of this view from before this operation
     *                       to after it completes.
     * @return true if the parent consumed some or all of the scroll delta
     * @see #dispatchNestedScroll(int, int, int, int, int[])
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * Dispatch a nested fling event to the nested scroll parent.
     *
     * @param velocityX Horizontal fling velocity in pixels per second
     * @param velocityY Vertical fling velocity in pixels per second
     * @param consumed  true if the child consumed the fling, false otherwise
     * @return true if the nested scrolling parent consumed or otherwise reacted to the fling
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Dispatch a nested pre-fling event to the nested scroll parent.
     *
     * @param velocityX Horizontal fling velocity in pixels per second
     * @param velocityY Vertical fling velocity in pixels per second
     * @return true if the parent consumed or otherwise reacted to the fling event.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
