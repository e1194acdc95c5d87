/*
 * Removes a tag from the holder's tag row just before drawing if it reaches the row's width; it
 * unregisters first, and returning true lets the frame draw.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View
import android.view.ViewTreeObserver

class BindTagLayoutPreDrawListener(private val view: View, private val holder: OpenProductViewHolder) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        if (view.right >= holder.llTag.measuredWidth) {
            holder.llTag.removeView(view)
        }
        return true
    }
}
