/*
 * Forwards the root layout's touch dispatch, layout and window-focus callbacks to the tracker
 * module from the KWInternal singleton, passing a shared exposure object and the root view. Every
 * other callback does nothing. When no tracker is available, nothing is forwarded and touch
 * dispatch reports the event as not consumed.
 */
package com.quarinex.component.view.rootview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.quarinex.component.internal.KWInternal

class KwTrackViewDelegate constructor(root: ViewGroup) : IKwRootViewDelegate {

    private val rootView = root
    /**
     * Created once, on the first forwarded callback; the ?. calls below skip evaluating it when
     * the tracker is null.
     */
    private val exposureTrigger by lazy {
        trackModule?.beginExposure()
    }
    private val trackModule by lazy {
        KWInternal.getInstance().moduleTracker
    }

    override fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return trackModule?.dispatchTouchEvent(exposureTrigger!!, rootView, ev)
                ?: false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ): Boolean {
        trackModule?.onLayout(exposureTrigger!!, rootView, changed, l, t, r, b)
        // Always false, and the root ignores this delegate's return value anyway.
        return false
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long) {

    }

    override fun computeScroll() {

    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        trackModule?.onWindowFocusChanged(exposureTrigger!!, rootView, hasWindowFocus)
    }

    override fun addView(child: View) {

    }

}
