/*
 * Shows a drop-down menu under an anchor view for picking an online or offline search type, marks
 * the current choice, and closes the window before reporting the pick through a callback.
 */
package com.quarinex.kwmoduleopenness.util

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.quarinex.kwmoduleopenness.R

object KwOpenFragmentPopWindowUtil {

    fun showTypeSelectPopWindow(
        anchor: View,
        onlineSelect: Boolean,
        dismissCallback: () -> Unit,
        callback: (online: Boolean) -> Unit
    ) {
        val rootView = LayoutInflater.from(anchor.context)
            .inflate(R.layout.open_fragment_type_select_pop_window, null)
        // Both sizes are WRAP_CONTENT. The transparent background, together with outside touch,
        // lets a tap outside close the window, and that also fires dismissCallback.
        val popupWindow = PopupWindow(rootView, -2, -2).apply {
            setBackgroundDrawable(ColorDrawable(0))
            setOnDismissListener {
                dismissCallback.invoke()
            }
            isOutsideTouchable = true
            isTouchable = true
        }
        val typeOnlineView = rootView.findViewById<View>(R.id.open_tv_search_type_online).apply {
            isSelected = onlineSelect
        }
        rootView.findViewById<View>(R.id.open_tv_search_type_offline).apply {
            isSelected = !onlineSelect
            setOnClickListener {
                // Dismissing first makes dismissCallback run before callback(false). The online
                // option keeps the same order.
                popupWindow.dismiss()
                callback.invoke(false)
            }
        }
        typeOnlineView.setOnClickListener {
            popupWindow.dismiss()
            callback.invoke(true)
        }
        popupWindow.showAsDropDown(anchor)
    }

}
