/*
 * Stateless view checks used for exposure: whether a view is tagged for tracking and whether
 * enough of it is on screen.
 */
package com.quarinex.flow.exposure

import android.graphics.Rect
import android.view.View

object KwExposureUtils {

    // a view carrying a tag under key -100001 is tracked for exposure
    fun isViewHasTag(view: View) = view.getTag(-100001) != null

    /**
     * Both the visible width ratio and the visible height ratio must exceed threshold strictly.
     * With threshold 0.5, a 100x100 view showing 60 px wide and 100 px high gives 0.6 and 1.0, so
     * true. Exactly 50 px wide fails. A view with no visible rect returns false.
     */
    fun checkExposureViewDimension(view: View, threshold: Float): Boolean {
        val viewWidth = view.width
        val viewHeight = view.height
        val rect = Rect()
        val visible = view.getGlobalVisibleRect(rect)
        return if (visible) {
            val visibleWidth = rect.width()
            val visibleHeight = rect.height()
            visibleWidth * 1.0f / viewWidth > threshold && visibleHeight * 1.0f / viewHeight > threshold
        } else {
            false
        }
    }
}
