package com.quarinex.component.view.rootview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * One helper of KwRootFrameLayout; it sees the root's touch, layout, draw, scroll, focus and
 * addView callbacks. A true result means the delegate consumed the event (or laid out the children).
 */
interface IKwRootViewDelegate {
    fun init(context: Context, attrs: AttributeSet?, defStyle: Int)

    fun dispatchTouchEvent(ev: MotionEvent): Boolean

    fun onInterceptTouchEvent(ev: MotionEvent): Boolean

    fun onTouchEvent(event: MotionEvent): Boolean

    fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int): Boolean

    fun drawChild(canvas: Canvas, child: View, drawingTime: Long)

    fun computeScroll()

    fun onWindowFocusChanged(hasWindowFocus: Boolean)

    fun addView(child: View)
}
