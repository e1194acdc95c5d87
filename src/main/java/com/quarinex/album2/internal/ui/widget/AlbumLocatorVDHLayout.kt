/*
 * Lets the user drag a date locator child vertically using ViewDragHelper. A touch is intercepted
 * only when the helper wants it and the point lies in the locator's collapsed strip at the right
 * edge while the locator is expanded. Capturing expands the locator's date, and each vertical move
 * is clamped between margins and forwarded as a scroll to a parent MediaSelectionRootView. On
 * release the view settles to the nearer side and the date collapses. The locator is tracked as
 * the first child after inflation, or as the last child added.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.MotionEventCompat
import androidx.customview.widget.ViewDragHelper

import com.quarinex.album2.R
import com.quarinex.album2.internal.utils.AlbumTrackerUtils
import com.quarinex.component.util.DeviceUtils

import kotlin.math.roundToInt

class AlbumLocatorVDHLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultAttr: Int = 0
) : FrameLayout(context, attrs, defaultAttr) {


    /**
     * This must be declared before dragHelper, because property initializers run in order and
     * create needs the callback.
     */
    private var callback: ViewDragHelper.Callback = DragCallBack()
    private var dragHelper: ViewDragHelper? = ViewDragHelper.create(this, 1.0f, callback)
    private var downEvent: MotionEvent? = null
    private var locatorView: MediaDateLocatorView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the first child is checked, and any other type leaves locatorView null.
        locatorView = getChildAt(0) as? MediaDateLocatorView
    }

    override fun addView(child: View?) {
        super.addView(child)
        // Every added child overwrites locatorView, so adding a child that is not a locator clears
        // it.
        locatorView = child as? MediaDateLocatorView
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        locatorView = child as? MediaDateLocatorView
    }


    private fun getSelectionRootView(): MediaSelectionRootView? {
        return parent as? MediaSelectionRootView
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Both checks must pass, so touches outside the strip stay with the children.
        return dragHelper?.shouldInterceptTouchEvent(ev) == true &&
                underControl(ev.x.toInt(), ev.y.toInt())
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // The event is kept only for ACTION_DOWN so that tryCaptureView can check where the
            // gesture began. Any later event clears it.
            downEvent = if (event.action == MotionEvent.ACTION_DOWN) event else null
            dragHelper?.processTouchEvent(event)
            val action = MotionEventCompat.getActionMasked(event)
            when (action) {
                // On up or cancel the helper drops the capture and the event is reported as
                // unconsumed.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragHelper?.cancel()
                }
                else -> {
                    // Move and other events are consumed only while they fall inside the strip.
                    return underControl(event.x.toInt(), event.y.toInt())
                }
            }
        } catch (e: Exception) {

        }

        return false
    }


    /**
     * Hit-tests against the locator's top..bottom vertically and, horizontally, from screen width
     * minus the rounded collapseWidth up to screen width. For example, a 1080 px screen with
     * collapseWidth 48.4 gives 1032..1080. The locator must also be expanded, and with no locator
     * the result is false.
     */
    private fun underControl(x: Int, y: Int): Boolean {
        locatorView?.run {
            val leftBound =
                DeviceUtils.getScreenWidth() - (locatorView?.collapseWidth ?: 0f).roundToInt()
            val vertical = y in top..bottom
            val horizontal = x in leftBound..DeviceUtils.getScreenWidth()
            return vertical && horizontal && isLocatorExpand()
        }
        return false
    }


    private inner class DragCallBack : ViewDragHelper.Callback() {


        /**
         * Storing the new position as margins keeps it through later layout passes. The right and
         * bottom margins take the remaining space, so a 60 px child at left 1020 in a 1080 px
         * layout gets right margin 0.
         */
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            setLayout(
                left,
                top,
                measuredWidth - left - changedView.measuredWidth,
                measuredHeight - top - changedView.measuredHeight,
                changedView
            )
            super.onViewPositionChanged(changedView, left, top, dx, dy)
        }


        private fun setLayout(l: Int, t: Int, r: Int, b: Int, dragView: View) {
            // FrameLayout children carry FrameLayout.LayoutParams, which extend
            // MarginLayoutParams, so this cast holds for them.
            val params = dragView.layoutParams as MarginLayoutParams
            params.setMargins(l, t, r, b)
            dragView.layoutParams = params
        }

        /**
         * Any child is captured. The date is expanded only when the gesture's down event hit the
         * strip, and a click event with fixed identifiers is reported on every capture.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {

            val down = downEvent?.takeIf { underControl(it.x.toInt(), it.y.toInt()) }
            if (down != null) {
                locatorView?.locatorDateExpand()
            }
            AlbumTrackerUtils.reportClickEvent("121013826", "200007")
            return true
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // The child's right edge is pinned to this layout's right edge, so horizontal drag has
            // no effect.
            return width - child.width
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val topBound = context.resources.getDimensionPixelSize(R.dimen.album_locator_top_margin)
            // With height 2000, child 200 and margin 100, top is clamped to 100..1700.
            val bottomBound =
                height - child.height - context.resources.getDimensionPixelSize(R.dimen.album_locator_top_margin)
            val rect = top.coerceAtLeast(topBound).coerceAtMost(bottomBound)
            // The raw proposed dy is forwarded even when the clamp stops the view from moving.
            getSelectionRootView()?.scrollRecyclerByLocator(dy)
            return rect
        }

        override fun getViewVerticalDragRange(child: View): Int {
            // This matches the clamp span, for example 2000 - 200 - 2*100 = 1600.
            return measuredHeight - child.measuredHeight - 2 *
                    context.resources.getDimensionPixelSize(R.dimen.album_locator_top_margin)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            locatorView?.run {
                // The locator settles to left 0 if its center is left of this layout's center,
                // otherwise flush right.
                val finalLeft = if ((left + width / 2) < (this@AlbumLocatorVDHLayout.width / 2)) {
                    0
                } else {
                    this@AlbumLocatorVDHLayout.width - width
                }
                dragHelper?.settleCapturedViewAt(finalLeft, top)
                // Redraws after the settle starts.
                this@AlbumLocatorVDHLayout.invalidate()
            }
            // Runs after every release, whether or not the date was expanded on capture.
            locatorView?.locatorDateCollapse()
        }
    }
}
