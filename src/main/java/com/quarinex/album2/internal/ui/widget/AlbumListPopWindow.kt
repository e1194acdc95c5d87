/*
 * Shows the album list popup just below an anchor view. showPop builds one AlbumListPopView lazily
 * and reuses it, but each show creates a new PopupWindow. Both callbacks dismiss the popup before
 * calling itemCallback. A tap outside the list reports (0, false), and a row tap reports (index,
 * true).
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import com.quarinex.album2.internal.entity.Album
import com.quarinex.component.util.DisplayUtil
import com.quarinex.component.util.StatusBarUtil

class AlbumListPopWindow(
    val context: Context, private val albumList: MutableList<Album>?,
    private val curSelection: Int, private val itemCallback: ((Int, Boolean) -> Unit)?
) {
    private var popView: AlbumListPopView? = null
    private var popupWindow: PopupWindow? = null


    fun showPop(anchor: View?) {
        if (popView == null) {
            // The first lambda handles taps on the root area outside the list, and the trailing
            // lambda handles row taps.
            popView = AlbumListPopView(context, albumList, curSelection, {
                popupWindow?.dismiss()
                itemCallback?.invoke(0, false)
            }) {
                popupWindow?.dismiss()
                itemCallback?.invoke(it, true)
            }
        }
        showPopupWindow(anchor)
    }


    /**
     * Clearing the reference makes later dismiss calls no-ops until the popup is shown again.
     */
    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }


    private fun showPopupWindow(anchor: View?) {

        // With a null anchor nothing is shown, though the pop view may already have been built.
        anchor?.let {
            popView?.showList()
            // The height is the screen height minus the anchor's measured height. For example, a
            // 2400 px screen with a 160 px anchor gives 2240 px.
            popupWindow = PopupWindow(
                popView, DisplayUtil.getScreenWidth(context),
                -it.measuredHeight + DisplayUtil.getScreenHeight(context)
            )
            // Closing is handled by the root view's click handler rather than by PopupWindow's own
            // outside-touch dismissal.
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isTouchable = true
            popupWindow?.setBackgroundDrawable(ColorDrawable(0))
            // The popup's top is placed at status bar height plus anchor height, for example 80 +
            // 160 = 240 px from the window top.
            popupWindow?.showAtLocation(
                anchor, Gravity.NO_GRAVITY, 0,
                StatusBarUtil.getStatusBarHeight(it.context) + it.measuredHeight
            )
        }

    }

}
