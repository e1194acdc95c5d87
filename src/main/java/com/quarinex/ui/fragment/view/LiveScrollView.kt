/*
 * Scrolls its content while keeping every gesture from both its children and its ancestors.
 */
package com.quarinex.ui.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LiveScrollView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null) : ScrollView(context, attributes) {

    // Consumes every touch and keeps the parent from intercepting it
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // The super call still runs, so ScrollView records the gesture's start before its
        // onTouchEvent handles the events.
        super.onInterceptTouchEvent(event)
        parent.requestDisallowInterceptTouchEvent(true)
        return true
    }
}
