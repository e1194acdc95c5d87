package com.quarinex.component.function.statisticsnew

import android.view.MotionEvent
import android.view.View

/**
 * Collects what the user saw of a root view, driven by its layout, focus and touch events.
 */
interface IKwExposureTrigger {

    fun onLayout(rootView: View)

    fun onWindowFocusChanged(rootView: View, hasWindowFocus: Boolean)

    fun dispatchTouchEvent(rootView: View, ev: MotionEvent): Boolean
}
