/*
 * Shows a bottom sheet with OK, cancel and close controls, all handled by one onClick. Only OK
 * notifies the listener, with which set to 0, before dismissing; cancel and close just dismiss.
 * The listener lives in a plain field set by getInstance or setClickListener, so a sheet the
 * system recreates has none, and OK then only dismisses.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorlera.customapplication.R

class RKPrintPriceFlagDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private var clickListener: DialogInterface.OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.print_price_flag_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CardView>(R.id.cv_ok).setOnClickListener(this)
        view.findViewById<CardView>(R.id.cv_cancel).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    /**
     * Dispatches on the clicked view's id; a null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> dismissAllowingStateLoss()
            R.id.cv_ok -> {
                // Reports 0 as which, along with this fragment's dialog. The listener runs before
                // the sheet is dismissed.
                clickListener?.onClick(dialog, 0)
                dismissAllowingStateLoss()
            }
            R.id.cv_cancel -> dismissAllowingStateLoss()
            else -> {}
        }
    }

    /**
     * Replaces any listener given to getInstance.
     */
    fun setClickListener(clickListener: DialogInterface.OnClickListener) {
        this.clickListener = clickListener
    }

    companion object {
        fun getInstance(listener: DialogInterface.OnClickListener): RKPrintPriceFlagDialogFragment {
            val result = RKPrintPriceFlagDialogFragment()
            result.clickListener = listener
            return result
        }
    }
}
