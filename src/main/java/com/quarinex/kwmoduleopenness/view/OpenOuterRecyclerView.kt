/*
 * Outer RecyclerView that shares vertical scrolling with an inner view found inside a ViewPager or
 * ViewPager2 in its last attached child. During touch drags, dispatchNestedPreScroll hands the
 * delta to the inner view when the outer list cannot move further that way (positive dy) or while
 * the inner view can still scroll up (negative dy), then offers the rest to the nested-scroll
 * parent. Flings are taken over in dispatchNestedPreFling and replayed through a private
 * OverScroller. computeScroll splits that scroller's per-frame deltas between the outer list and
 * the inner view, and a new ACTION_DOWN stops any running fling.
 */
package com.quarinex.kwmoduleopenness.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel

import kotlin.math.abs

class OpenOuterRecyclerView : RecyclerView {
    /**
     * Scratch array for the parent's share in super.dispatchNestedPreScroll, so that share is
     * added to what the inner view consumed instead of overwriting it.
     */
    private val mParentScrollConsumed = IntArray(2)

    private val overScroller: OverScroller

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // Quintic ease-out, 1 + (t−1)^5: t = 0.5 gives 1 − 0.03125 = 0.96875, so most of the
        // motion happens early and it slows sharply near the end.
        overScroller = OverScroller(context, Interpolator { t: Float ->
            val f = t - 1.0f
            1.0f + f * f * f * f * f
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.actionMasked
        // A new touch stops an ongoing fling so the user can catch the content mid-momentum.
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            if (!overScroller.isFinished) {
                overScroller.abortAnimation()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        var consumedNestedY = false
        if (type == ViewCompat.TYPE_TOUCH) {
            // Positive dy goes to the inner view only once the outer list cannot scroll further in
            // that direction.
            var nestedChild = if (dy > 0 && !canScrollVertically(1)) {
                fetchNestedChild()
            } else {
                null
            }
            if (nestedChild != null) {
                nestedChild.scrollBy(0, dy)
                consumed?.let {
                    it[1] = dy
                }
                consumedNestedY = true
            }
            // Negative dy goes first to the inner view while it can still scroll toward its top,
            // so it unwinds before the outer list moves.
            if (dy < 0) {
                nestedChild = fetchNestedChild()
                if (nestedChild != null && nestedChild.canScrollVertically(-1)) {
                    nestedChild.scrollBy(0, dy)
                    consumed?.let {
                        it[1] = dy
                    }
                    consumedNestedY = true
                }
            }

            // Deltas above 10 px flag scrolling on the activity-scoped OpenHomeViewModel; this
            // requires the view's context to be a FragmentActivity.
            if (abs(dy) > 10) {
                (context as FragmentActivity).run {
                    ViewModelProvider(this).get(OpenHomeViewModel::class.java).run {
                        scrollLiveData.value = true
                    }
                }
            }
        }
        // Only the part not already taken by the inner view is offered to the nested-scroll
        // parent, and the parent's share is then added to consumed[1].
        val superDispatchNestedPreScroll = super.dispatchNestedPreScroll(dx, dy - (consumed?.get(1) ?: 0), mParentScrollConsumed, offsetInWindow, type)
        consumed?.let {
            it[1] = it[1] + mParentScrollConsumed[1]
        }
        // Reports consumption if either the inner view or the parent took any part.
        return consumedNestedY or superDispatchNestedPreScroll
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // Returning true tells RecyclerView the fling is handled, so its own fling does not start;
        // motion comes from overScroller through computeScroll instead.
        fling(velocityY)
        return true
    }

    /**
     * Last currY read from overScroller; computeScroll subtracts it from the new currY to get each
     * frame's delta.
     */
    private var mCurrentFling = 0

    private fun fling(velocityY: Float) {
        mCurrentFling = 0
        // Starts at 0 with unbounded y limits, so the fling ends only by decay or abortAnimation;
        // resetting mCurrentFling first makes the first delta equal currY.
        overScroller.fling(0, 0, 0, velocityY.toInt(), 0, 0, Int.MIN_VALUE, Int.MAX_VALUE)
        invalidate()
    }

    private fun fetchNestedChild(): View? {
        // Looks only at the last attached child and its direct children, and the first ViewPager
        // or ViewPager2 found decides the result: currentItem 2 looks up tag
        // nested_recycler_view_tag_2, and null comes back if no pager or tagged view is found.
        val child = getChildAt(childCount - 1)
        if (child is ViewGroup) {
            val childCount = child.childCount
            for (i in 0 until childCount) {
                val viewPagerOrViewPager2 = child.getChildAt(i)
                if (viewPagerOrViewPager2 is ViewPager) {
                    val currentItem = viewPagerOrViewPager2.currentItem
                    val tag = String.format("nested_recycler_view_tag_%s", currentItem)
                    return viewPagerOrViewPager2.findViewWithTag(tag)
                }
                if (viewPagerOrViewPager2 is ViewPager2) {
                    val currentItem = viewPagerOrViewPager2.currentItem
                    val tag = String.format("nested_recycler_view_tag_%s", currentItem)
                    return viewPagerOrViewPager2.findViewWithTag(tag)
                }
            }
        }
        return null
    }

    override fun computeScroll() {
        if (overScroller.computeScrollOffset()) {
            val curY: Int = overScroller.currY
            // Per-frame delta: if currY moves from 80 to 120, dy is 40 and 120 becomes the new
            // baseline.
            val dy = curY - mCurrentFling
            mCurrentFling = curY
            val child = fetchNestedChild()

            // The order mirrors dispatchNestedPreScroll: positive deltas move the outer list
            // before the inner view, negative ones the inner view before the outer list.
            if (dy > 0) {
                //由上往下滑
                if (canScrollVertically(1)) {
                    //外层可以滑动,优先外层滑动
                    scrollBy(0, dy)
                } else {
                    //内层滑动
                    if (child != null && child.canScrollVertically(1)) {
                        child.scrollBy(0, dy)
                    } else {
                        //内外层都滑不动
                        if (!overScroller.isFinished) {
                            overScroller.abortAnimation()
                        }
                    }
                }
            }

            if (dy < 0) {
                //由下往上滑
                if (child != null && child.canScrollVertically(-1)) {
                    //child有优先滑动
                    child.scrollBy(0, dy)
                } else {
                    //child滑不动了则外层滑动
                    if (canScrollVertically(-1)) {
                        scrollBy(0, dy)
                    } else {
                        //都不能滑动则取消滑动
                        if (!overScroller.isFinished) {
                            overScroller.abortAnimation()
                        }
                    }
                }
            }

            // Requests another frame so computeScroll keeps running until the scroller finishes or
            // is aborted.
            invalidate()
        }
        super.computeScroll()
    }
}
