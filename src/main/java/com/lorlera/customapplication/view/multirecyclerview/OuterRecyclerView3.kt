/*
 * Outer RecyclerView that lets a page inside a ViewPager share its vertical scrolling: the
 * ViewPager must be the second child of the list's last child and have id fl_cards, and the page
 * it looks up is tagged "inner_" plus the current index. Touch pre-scrolls give upward drags to
 * the inner page once the list is at its bottom and downward drags to the page while it can still
 * scroll up, then offer the remainder to ancestors. Flings are taken over by a private
 * OverScroller and applied frame by frame in computeScroll with the same priority. Touch dispatch
 * and intercept results are logged, and ACTION_DOWN aborts a running fling.
 */
package com.lorlera.customapplication.view.multirecyclerview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorlera.customapplication.R

class OuterRecyclerView3(context: Context, attributeSet: AttributeSet) : RecyclerView(context, attributeSet){
    private val mParentScrollConsumed = IntArray(2)
    /**
     * Quintic ease-out, f(t) = (t-1)^5 + 1; at t = 0.5 this is 0.96875, so motion slows sharply
     * near the end.
     */
    private val overScroller = OverScroller(context, Interpolator {
        (it - 1f).let { t -> t * t * t * t * t + 1 }
    })

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        if (ev?.actionMasked == MotionEvent.ACTION_CANCEL) {
            Log.e("fang","cancel")
        }
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            // Stops the manual fling so a new touch is not fought by computeScroll.
            if (!overScroller.isFinished) overScroller.abortAnimation()
        }
        val dispatch = super.dispatchTouchEvent(ev)
        Log.e("fang","dispatchTouchEvent-->"+dispatch)
        return dispatch
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        val intercept = super.onInterceptTouchEvent(e)
        Log.e("fang","onInterceptTouchEvent-->"+intercept)
        return intercept
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        // Splitting applies only to touch scrolls; other types fall through to super with the full
        // dy.
        val consume = if (type == ViewCompat.TYPE_TOUCH) {
            // dy>0:手向上的滑动
            //dy<0:手向下的滑动
            val parentConsume = if (dy > 0 && !canScrollVertically(1)) {
                // Upward drag with the list unable to scroll further down: the inner page receives
                // the movement.
                fetchNestedChild()
            } else {
                null
            }
            val pConsume = if (parentConsume != null) {
                parentConsume.scrollBy(0, dy)
                // Records all of dy as used, so super then sees 0 remaining, for example 25 - 25.
                consumed?.set(1, dy)
                true
            } else {
                false
            }

            // Downward drag: the page scrolls while it is not at its top, and the list moves only
            // after that.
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
        // Ancestors receive what is left, and their share from mParentScrollConsumed is then added
        // into consumed.
        val consume2 = super.dispatchNestedPreScroll(
            dx,
            dy - (consumed?.get(1) ?: 0),
            mParentScrollConsumed,
            offsetInWindow,
            type
        )
        //再把parent原路消耗的距离传给真正的消耗者
        consumed?.set(1, consumed[1] + mParentScrollConsumed[1])
        // Reports true when the inner page or any ancestor took part of the scroll.
        return consume || consume2
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // Returning true keeps RecyclerView from flinging itself; the private scroller uses only
        // velocityY.
        fling(velocityY)
        return true
    }
    /**
     * Scroller Y applied in the previous frame, reset to match the fling's start at 0.
     */
    private var mCurrentFling = 0
    private fun fling(velocityY: Float) {
        mCurrentFling = 0
        // Unbounded Y limits mean currY is the signed distance moved and is never clamped.
        overScroller.fling(
            0,
            0,
            0, velocityY.toInt(),
            0, 0,
            Int.MIN_VALUE, Int.MAX_VALUE
        )
        // Triggers a redraw so computeScroll starts stepping the fling.
        invalidate()
    }

    private fun fetchNestedChild(): View? {
        // An empty list gives null here, and null is returned.
        val lastView = getChildAt(childCount - 1)
        if (lastView is ViewGroup) {
            val childView = lastView.getChildAt(1)
            // Only the child at index 1 is checked; if there are fewer than two children, or it is
            // not the fl_cards ViewPager, the result is null.
            if (childView is ViewPager && childView.id == R.id.fl_cards) {
                val current = childView.currentItem
                val cardPagerAdapterTag = "inner_$current"
                // For example, page 0 looks up tag "inner_0"; no matching view yields null.
                return childView.findViewWithTag(cardPagerAdapterTag)
            }
        }
        return null
    }

    override fun computeScroll() {
        if (overScroller.computeScrollOffset()) {
            //上次执行到哪
            val currY = overScroller.currY
            // Per-frame delta, for example currY 80 after 50 gives dy 30.
            val dy = currY - mCurrentFling
            //计算新滚动的位置
            mCurrentFling = currY

            val child = fetchNestedChild()
            // Upward fling: the list scrolls until its bottom, then the remaining steps go to the
            // page.
            if (dy > 0) {
                if (canScrollVertically(1)) {
                    scrollBy(0, dy)
                } else {
                    child?.scrollBy(0, dy)
                }

            }

            // Downward fling: the page scrolls up to its top first, and the list takes over after
            // that or when there is no page.
            if (dy < 0) {
                if (child == null || !child.canScrollVertically(-1)) {
                    scrollBy(0, dy)
                } else {
                    child.scrollBy(0, dy)
                }
            }
            // Schedules the next frame until the scroller finishes.
            invalidate()
        }
        super.computeScroll()

    }
}
