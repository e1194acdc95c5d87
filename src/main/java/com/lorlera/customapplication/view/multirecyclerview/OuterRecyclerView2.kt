/*
 * Outer RecyclerView that shares vertical scrolling with an inner view found in its last child:
 * the page of the first ViewPager there whose tag is "inner_" plus the current page index. During
 * touch nested pre-scroll, an upward drag goes to the inner view once the outer list is at its
 * bottom, and a downward drag goes to the inner view while that view can still scroll up; whatever
 * is left is offered to ancestors. Flings are not run by RecyclerView itself but by a private
 * OverScroller, whose per-frame steps computeScroll splits between the outer list and the inner
 * view in the same order. A new ACTION_DOWN stops a running fling.
 */
package com.lorlera.customapplication.view.multirecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * NestedScrollingChild  可以自定义滑动内部联动
 */
class OuterRecyclerView2(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet) {

    private val mParentScrollConsumed = IntArray(2)

    /**
     * Quintic ease-out, f(t) = (t-1)^5 + 1; for example t = 0.5 gives 1 - 0.03125 = 0.96875, so
     * most of the distance is covered early.
     */
    private val overScroller: OverScroller = OverScroller(context, Interpolator {
        (it - 1f).let { t -> t * t * t * t * t + 1 }
    })

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_CANCEL) {

        }
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            // Stops the manual fling so computeScroll no longer moves the views under the new
            // touch.
            if (!overScroller.isFinished) overScroller.abortAnimation()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 不需要重写 onNestedPreScroll
     */
    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {

        // Only finger-driven scrolls are split here; for other types, consume is false and the
        // whole dy goes to super.
        val consume = if (type == ViewCompat.TYPE_TOUCH) {
            // dy>0:手向上的滑动
            //dy<0:手向下的滑动
            val parentConsume = if (dy > 0 && !canScrollVertically(1)) {
                // Upward drag with the outer list already at its bottom: the inner view, if found,
                // takes the movement.
                fetchNestedChild()
            } else {
                null
            }
            val pConsume = if (parentConsume != null) {
                parentConsume.scrollBy(0, dy)
                // Claims all of dy, so super is offered dy - consumed[1], for example 30 - 30 = 0.
                consumed?.set(1, dy)
                true
            } else {
                false
            }

            // Downward drag: the inner view scrolls first until it reaches its top, and only then
            // is the outer list left to move.
            if (dy < 0) {
                val childConsume = fetchNestedChild()
                if (childConsume != null && childConsume.canScrollVertically(-1)) {
                    childConsume.scrollBy(0, dy)
                    consumed?.set(1, dy)
                    true
                } else {
                    false
                }
            } else {
                pConsume
            }
        } else {
            false
        }

        //再调用内建的方法，如此除了自己消耗以后，还会通知上级parent的消耗事件
        mParentScrollConsumed.fill(0)
        // Ancestors get the remaining distance in the separate cleared array, and what they take
        // is added to consumed afterwards.
        val consume2 = super.dispatchNestedPreScroll(
            dx,
            dy - (consumed?.get(1) ?: 0),
            mParentScrollConsumed,
            offsetInWindow,
            type
        )
        //再把parent原路消耗的距离传给真正的消耗者
        consumed?.set(1, consumed[1] + mParentScrollConsumed[1])
        return consume || consume2
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // Returning true stops RecyclerView from running its own fling; only velocityY drives the
        // private scroller.
        fling(velocityY)
        return true
    }

    /**
     * Last scroller Y already applied; it is reset with each fling because the scroller starts at
     * Y 0.
     */
    private var mCurrentFling = 0
    private fun fling(velocityY: Float) {
        mCurrentFling = 0
        // Starting at 0 with unbounded Y limits makes currY the signed distance travelled, never
        // clamped.
        overScroller.fling(
            0,
            0,
            0, velocityY.toInt(),
            0, 0,
            Int.MIN_VALUE, Int.MAX_VALUE
        )
        // Requests a redraw so computeScroll runs and steps the scroller.
        invalidate()
    }

    private fun fetchNestedChild(): View? {
        // With no children this is null, so the method returns null.
        val lastView = getChildAt(childCount - 1)
        if (lastView is ViewGroup) {
            for (i in 0 until lastView.childCount) {
                val cardView = lastView.getChildAt(i)
                if (cardView is ViewPager) {
                    val current = cardView.currentItem
                    val cardPagerAdapterTag = "inner_$current"
                    // For example, current page 2 looks up tag "inner_2"; the result is null if no
                    // view carries it.
                    return cardView.findViewWithTag(cardPagerAdapterTag)
                }
            }
        }
        return null
    }

    override fun computeScroll() {
        if (overScroller.computeScrollOffset()) {
            //上次执行到哪
            val currY = overScroller.currY
            // Distance moved since the previous frame; for example currY 120 then 150 gives dy 30.
            val dy = currY - mCurrentFling
            //计算新滚动的位置
            mCurrentFling = currY

            val child = fetchNestedChild()
            // Upward fling: the outer list scrolls until its bottom, then later steps go to the
            // inner view.
            if (dy > 0) {
                if (canScrollVertically(1)) {
                    scrollBy(0, dy)
                } else {
                    child?.scrollBy(0, dy)
                }

            }

            // Downward fling: the inner view scrolls until its top, then the outer list takes the
            // rest.
            if (dy < 0) {
                if (child == null || !child.canScrollVertically(-1)) {
                    scrollBy(0, dy)
                } else {
                    child.scrollBy(0, dy)
                }
            }
            // Keeps scheduling frames until computeScrollOffset reports the fling finished.
            invalidate()
        }
        super.computeScroll()

    }

}
