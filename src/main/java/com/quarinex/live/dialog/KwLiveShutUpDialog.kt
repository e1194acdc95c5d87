/*
 * Shows a bottom confirmation dialog for one user, given by uid and nick, with a shut-up action
 * and a cancel action. It borrows the KwLiveViewModel scoped to the host activity, so the action
 * runs on the same view model instance the activity uses. The dialog dismisses itself after either
 * action.
 */
package com.quarinex.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.live.R
import com.quarinex.live.activity.KwLiveAssistantActivity
import com.quarinex.live.activity.KwLiveHomeActivity
import com.quarinex.live.viewmodel.KwLiveViewModel
import kotlinx.android.synthetic.main.live_dialog_shutup.*

class KwLiveShutUpDialog : KidDialogFragment() {

    companion object {
        const val TAG = "TAG_SHUTUP"

        fun getInstance(uid: Long?, nick: String?): KwLiveShutUpDialog {
            val dialog = KwLiveShutUpDialog()
            dialog.uid = uid
            dialog.nick = nick
            return dialog
        }
    }

    var uid: Long? = null
    var nick: String? = null
    var viewModel: KwLiveViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Live_Dialog_Bottom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.live_dialog_shutup, container, false);
        rootView.minimumWidth = resources.displayMetrics.widthPixels
        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model comes from the activity's ViewModelProvider only when the host is
        // KwLiveHomeActivity or KwLiveAssistantActivity; under any other host it stays null, and
        // the shut-up button only dismisses the dialog.
        if (activity is KwLiveHomeActivity) {
            viewModel = ViewModelProvider(context as KwLiveHomeActivity).get(KwLiveViewModel::class.java)
        } else if (activity is KwLiveAssistantActivity) {
            viewModel = ViewModelProvider(context as KwLiveAssistantActivity).get(KwLiveViewModel::class.java)
        }

        // A null or blank nick shows an empty name.
        live_tv_name.text = if (nick.isNullOrBlank()) "" else nick

        live_ll_shut_up.setOnClickListener {
            // uid is passed as given, even when null; dismissAllowingStateLoss closes the dialog
            // without throwing if the host state is already saved.
            viewModel?.kwBlack(view.context, uid)
            dismissAllowingStateLoss()
        }

        live_tv_cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val params = dialog.window?.attributes
        // Anchors the window to the bottom and lets a touch outside cancel it.
        params?.gravity = Gravity.BOTTOM
        dialog.onWindowAttributesChanged(params)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

}
