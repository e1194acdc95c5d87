/*
 * Implements only the touch callbacks; the other delegate methods do nothing or return false. On
 * each down it picks the topmost visible child tagged DRAG_TAG under the finger. Once the finger
 * moves past the touch slop it asks to intercept the gesture. onTouchEvent then moves that child
 * by the finger's steps until up or cancel.
 */
package com.quarinex.component.view.rootview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * Lets the user drag the root's children whose tag is [DRAG_TAG] (floating buttons and the like).
 * The drag moves the child by translation, kept inside the root, so normal layout is untouched.
 */
class KwDragViewDelegate(context: Context, root: ViewGroup) : IKwRootViewDelegate {
    private val rootView = root
    /**
     * Distance in pixels a press must move before it counts as a drag, so taps still reach the
     * child.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var target: View? = null
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    override fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    private fun findDraggable(x: Float, y: Float): View? {
        val rect = Rect()
        // Walks from the last child because it is drawn on top and should win an overlap.
        for (i in rootView.childCount - 1 downTo 0) {
            val child = rootView.getChildAt(i)
            // The tag is compared with equals, so the child's tag must be the string DRAG_TAG.
            if (child.visibility != View.VISIBLE || child.tag != DRAG_TAG) continue
            // getHitRect accounts for translation, so a child that was already dragged is found
            // where it is drawn.
            child.getHitRect(rect)
            if (rect.contains(x.toInt(), y.toInt())) return child
        }
        return null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                target = findDraggable(ev.x, ev.y)
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                lastY = ev.y
                // Every gesture starts undecided, even if the previous one ended without up or
                // cancel reaching onTouchEvent.
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (target != null && !dragging &&
                    (Math.abs(ev.x - downX) > touchSlop || Math.abs(ev.y - downY) > touchSlop)) {
                dragging = true
            }
        }
        // True only after the slop is passed with a target, so a tap or a small wobble still
        // reaches the child.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val view = target ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Steps are measured from lastX and lastY, which were last set on down. The first
                // move therefore also includes the slop distance, and the child does not lag
                // behind the finger.
                moveBy(view, event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                target = null
                dragging = false
            }
        }
        return true
    }

    private fun moveBy(view: View, dx: Float, dy: Float) {
        // These are the translations that keep the child inside the root. For a child with left 20
        // and right 120 in a root 400 wide, translationX stays within -20 to 280.
        val minX = -view.left.toFloat()
        val maxX = (rootView.width - view.right).toFloat()
        val minY = -view.top.toFloat()
        val maxY = (rootView.height - view.bottom).toFloat()
        // coerceIn throws when min exceeds max, which happens if the child is larger than the
        // root. maxOf collapses the range instead: a child 500 wide at left 0 in a 400-wide root
        // stays at 0.
        view.translationX = (view.translationX + dx).coerceIn(minX, maxOf(minX, maxX))
        view.translationY = (view.translationY + dy).coerceIn(minY, maxOf(minY, maxY))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int): Boolean {
        return false
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long) {
    }

    override fun computeScroll() {
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    }

    override fun addView(child: View) {
    }

    companion object {
        const val DRAG_TAG = "kw_draggable"
    }
}
