/*
 * Shows a MediaQualitySelectView in a popup as wide as the screen. The view is built once and
 * reused, but each show builds a new PopupWindow. Either action in the view dismisses the popup,
 * then reports to itemCallback.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.quarinex.component.util.DisplayUtil

class MediaQualityPopWindow(
    var context: Context,
    private val itemCallback: ((Boolean) -> Unit)?
) {
    private var popupWindow: PopupWindow? = null
    private var popView: MediaQualitySelectView? = null

    fun showPop(view: View?, margin: Int, bottomHeight: Int) {
        if (popView == null) {
            // A background tap passes false to itemCallback, and a quality pick passes true.
            popView = MediaQualitySelectView(context, {
                dismiss()
                itemCallback?.invoke(false)
            }, {
                dismiss()
                itemCallback?.invoke(true)
            })
        }
        showPopupWindow(view, margin, bottomHeight)
    }

    fun dismiss() {
        popupWindow?.dismiss()
        // Clearing the field makes a second dismiss do nothing.
        popupWindow = null
    }

    private fun showPopupWindow(view: View?, margin: Int, bottomHeight: Int) {
        if (view != null) {
            // The popup is shown from the top-left, and bottomHeight is taken off its height, so
            // that strip at the bottom stays uncovered.
            popupWindow = PopupWindow(
                popView, DisplayUtil.getScreenWidth(context),
                DisplayUtil.getScreenHeight(context) - bottomHeight
            )
            popView?.layoutPop(margin)
            // The popup takes touches on itself but not key focus.
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isTouchable = true
            popupWindow?.setBackgroundDrawable(ColorDrawable(0))
            popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}
