/*
 * Hosts a drag delegate and a track delegate, in that order, and forwards this layout's touch,
 * layout, drawing, scrolling, focus and add-view callbacks to them. Touch callbacks fall back to
 * FrameLayout only when no delegate consumes the event. Exceptions from layout and drawing are
 * rethrown wrapped with the context's class name.
 */
package com.quarinex.component.view.rootview

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.quarinex.component.function.net.KidException

class KwRootFrameLayout : FrameLayout {

    /**
     * Read lazily, so the class name is looked up only when a layout or draw failure is wrapped.
     */
    private val activityName by lazy {
        context.javaClass.name
    }

    /**
     * True while onLayout runs, so layout requests raised by children or delegates during layout
     * are dropped instead of scheduling another pass.
     */
    private var mInLayout = false

    private val delegates: MutableList<IKwRootViewDelegate> = mutableListOf()

    constructor(context: Context) : super(context) {
        delegates.run {
            add(KwDragViewDelegate(context, this@KwRootFrameLayout))
            add(KwTrackViewDelegate(this@KwRootFrameLayout))
        }
        delegates.forEach { delegate ->
            delegate.init(context, null, 0)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var mark = false
        for (delegate in delegates) {
            // Once a delegate returns true, the later ones are not called at all, so the track
            // delegate never sees an event the drag delegate consumed.
            if (!mark && delegate.dispatchTouchEvent(ev)) mark = true
        }
        return mark || super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var mark = false
        for (delegate in delegates) {
            if (!mark && delegate.onInterceptTouchEvent(ev)) mark = true
        }
        return mark || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var mark = false
        for (delegate in delegates) {
            if (!mark && delegate.onTouchEvent(event)) mark = true
        }
        return mark || super.onTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        mInLayout = true
        try {
            // If the drag delegate reports that it laid out the children, the default FrameLayout
            // placement is skipped.
            if (delegates.firstOrNull { it is KwDragViewDelegate }
                            ?.onLayout(changed, l, t, r, b) != true)
                super.onLayout(changed, l, t, r, b)
            delegates.firstOrNull { it is KwTrackViewDelegate }?.onLayout(changed, l, t, r, b)
        } catch (e: Exception) {
            throw(KidException("$activityName ->", e))
        }
        mInLayout = false
    }

    override fun requestLayout() {
        if (!mInLayout) super.requestLayout()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        try {
            val re = super.drawChild(canvas, child, drawingTime)
            for (delegate in delegates) {
                delegate.drawChild(canvas, child, drawingTime)
            }
            return re
        } catch (e: Exception) {
            throw(KidException("$activityName ->", e))
        }
    }

    /**
     * super is not called, so scrolling is left entirely to the delegates.
     */
    override fun computeScroll() {
        for (delegate in delegates) {
            delegate.computeScroll()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        delegates.forEach { delegate ->
            delegate.onWindowFocusChanged(hasWindowFocus)
        }
    }

    /**
     * Only this single-argument overload notifies the delegates.
     */
    override fun addView(child: View) {
        super.addView(child)
        delegates.forEach { delegate ->
            delegate.addView(child)
        }
    }
}
