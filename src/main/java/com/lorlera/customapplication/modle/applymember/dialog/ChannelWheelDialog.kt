/*
 * A bottom-anchored dialog fragment that shows a wheel picker over a caller-supplied list and
 * reports the chosen index through callback on confirm. Callers set title, channels, textCallback,
 * currentItemIndex and callback before showing it. bindView reads them once, in onViewCreated, to
 * build the adapter and then sets mPrepared, which the confirm handler checks. Cancel or a touch
 * outside closes the dialog without invoking callback.
 */
package com.lorlera.customapplication.modle.applymember.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.applymember.view.MedicalWheelView
import com.lorlera.outcomm.zxing.wheelview.OnWheelChangedListener
import com.lorlera.outcomm.zxing.wheelview.WheelView
import com.lorlera.outcomm.zxing.wheelview.adapters.ListWheelAdapter
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.dialog.KidDialogFragment
import kotlinx.android.synthetic.main.dialog_medical_wheel.*

class ChannelWheelDialog : KidDialogFragment(), OnWheelChangedListener {

    // Becomes true only at the end of bindView; until then confirm clicks are ignored.
    private var mPrepared = false

    private var adapter: MedicalWheelAdapter? = null

    var title: String = ""

    var channels: List<Any>? = null

    // Produces each row's label from its index; when null, every row shows an empty string.
    var textCallback: ((Int) -> String)? = null

    // Index the wheel scrolls to on binding; a negative value leaves the default position.
    var currentItemIndex = 0

    var callback: ((Int) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the default frame so the layout and the bottom theme decide the look.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.dialog_medical_wheel, null, false)
        // Forces the content to at least screen width, e.g. 1080 px on a 1080 px wide display.
        contentView.minimumWidth = resources.displayMetrics.widthPixels
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        wheel_view.setVisibleItems(7)
        wheel_view.addChangingListener(this)

        //确认选择
        tv_confirm.safeClick {
            if (!mPrepared) {
                return@safeClick
            }

            // An empty list means nothing to choose, e.g. null channels give an adapter with 0
            // items.
            if (adapter == null || adapter!!.itemsCount <= 0) {
                return@safeClick
            }

            val year = wheel_view.currentItem
            // Bounds check so callback only ever receives an index from 0 to itemsCount - 1.
            if (year < 0 || year >= adapter!!.itemsCount) {
                return@safeClick
            }
            callback?.invoke(year)
            // Allows dismissal even after the host has saved its state.
            dismissAllowingStateLoss()
        }

        tv_cancel.safeClick {
            dismissAllowingStateLoss()
        }

        bindView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val attribute = dialog.window!!.attributes
        // Anchors the dialog to the bottom edge; onWindowAttributesChanged applies the edited
        // attributes.
        attribute.gravity = Gravity.BOTTOM
        dialog.onWindowAttributesChanged(attribute)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    private fun bindView() {

        tv_title.text = title

        // Null channels become an empty list, so an adapter always exists once binding is done.
        adapter = MedicalWheelAdapter(requireContext(), channels ?: listOf())
        wheel_view.viewAdapter = adapter

        if (currentItemIndex >= 0) {
            wheel_view.setCurrentItem(currentItemIndex, true)
        }

        // Set last so confirm acts only after the adapter and initial selection are in place.
        mPrepared = true
    }

    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        onSelectItem(wheel, newValue)
    }

    private fun onSelectItem(wheel: WheelView, newValue: Int) {

    }

    private inner class MedicalWheelAdapter(context: Context, items: List<Any>) :
            ListWheelAdapter<Any>(context, items) {

        override fun getItemText(item: Any): CharSequence {
            return ""
        }

        /**
         * Labels come from textCallback by position, not from the item objects themselves.
         */
        override fun getItemText(index: Int): CharSequence {
            return textCallback?.invoke(index) ?: ""
        }
    }
}
