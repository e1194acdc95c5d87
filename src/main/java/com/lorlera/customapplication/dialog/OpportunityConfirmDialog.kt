package com.lorlera.customapplication.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorlera.customapplication.R

/**
 * Asks to confirm an action on a sales opportunity: a title, a message, cancel and a positive button
 * (its text set by the caller); the positive button runs confirmCallback, and either button closes it.
 */
class OpportunityConfirmDialog : DialogFragment() {

    var title: String? = null
    var message: String? = null
    var positiveTxt: String? = null
    var confirmCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_opportunity_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_opportunity_title).text = title
        view.findViewById<TextView>(R.id.tv_opportunity_message).text = message
        val positive = view.findViewById<TextView>(R.id.tv_opportunity_confirm)
        if (!positiveTxt.isNullOrEmpty()) {
            positive.text = positiveTxt
        }
        positive.setOnClickListener {
            confirmCallback?.invoke()
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tv_opportunity_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
