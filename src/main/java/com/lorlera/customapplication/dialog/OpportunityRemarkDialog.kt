package com.lorlera.customapplication.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorlera.customapplication.R

/**
 * Edits the remark of a task or a sales opportunity, prefilled with inputMsg; in its delete variant
 * it asks for the reason the opportunity is not of interest. Confirm hands the text to
 * confirmCallback; either button closes it.
 */
class OpportunityRemarkDialog : DialogFragment() {

    var inputMsg: String? = null
    var isDelete: Boolean = false
    var confirmCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_opportunity_remark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_opportunity_title)
            .setText(if (isDelete) R.string.opportunity_remark_delete_title else R.string.opportunity_remark_title)
        val input = view.findViewById<EditText>(R.id.et_opportunity_remark)
        input.setText(inputMsg)
        view.findViewById<TextView>(R.id.tv_opportunity_confirm).setOnClickListener {
            confirmCallback?.invoke(input.text.toString())
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tv_opportunity_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
