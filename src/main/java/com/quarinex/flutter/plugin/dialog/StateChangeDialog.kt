/*
 * Shows a full-width bottom dialog with one centered text row per string in itemList, separated by
 * thin lines. showDialog sets the list and callback on the instance before showing it. Tapping a
 * row passes its index to the callback and then dismisses the dialog.
 */
package com.quarinex.flutter.plugin.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.lorlera.customapplication.dialog.KwBottomDialog
import com.quarinex.component.base.exts.dp
import com.quarinex.component.util.DeviceUtils
import com.quarinex.flutter.R

class StateChangeDialog : KwBottomDialog() {


    override fun kwGetLayout(): Int {
        return R.layout.layout_state_change_dialog
    }

    private var itemList: List<String>? = null
    /**
     * Receives the tapped row's index; when null, a tap only dismisses the dialog.
     */
    var callback: ((index: Int) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentLinearLayout = view.findViewById<LinearLayout>(R.id.linearLayout)
        // When itemList is null, no rows are added.
        itemList?.forEachIndexed { index, s ->
            val textView = TextView(view.context)
            textView.text = s
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            textView.setTextColor(ContextCompat.getColor(view.context, R.color._262626))
            textView.setOnClickListener {
                // The callback runs before dismissal and receives the row's zero-based position.
                callback?.invoke(index)
                dismissAllowingStateLoss()
            }
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            textView.setPadding(0, 18f.dp.toInt(), 0, 0)
            contentLinearLayout.addView(textView,LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 59f.dp.toInt()))

            // Separators go only between rows, so three items get two lines.
            if(index < (itemList?.size ?: 0) - 1){
                val lineView = View(view.context)
                lineView.setBackgroundColor(ContextCompat.getColor(view.context, R.color._E7E7E7))
                contentLinearLayout.addView(lineView,LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            }

        }
    }


    override fun onResume() {
        super.onResume()
        // -2 is WRAP_CONTENT, so the window spans the screen width and wraps its content height.
        this.dialog?.window?.setLayout(DeviceUtils.getScreenWidth(), -2)
    }

    companion object {

        fun showDialog(
            list: List<String>,
            fragmentManager: FragmentManager,
            callback: ((index: Int) -> Unit)
        ) {
            val dialog = StateChangeDialog()
            dialog.itemList = list
            dialog.callback = callback
            dialog.show(fragmentManager, StateChangeDialog::class.java.name)

        }
    }
}
