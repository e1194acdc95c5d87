/*
 * Removes a tag view from the holder's tag row once layout shows its right edge at or past the
 * row's measured width, unregistering itself first so it runs once.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View
import android.view.ViewTreeObserver

class BindTagLayoutGlobalLayoutListener(private val view: View, private val holder: OpenProductViewHolder, private val onlyOne: Boolean) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (view.right >= holder.llTag.measuredWidth) {
            holder.llTag.removeView(view)
        }
    }
}
