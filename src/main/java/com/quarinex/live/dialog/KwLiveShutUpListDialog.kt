/*
 * Shows a bottom dialog that hosts KwLiveShutUpListFragment in its frame layout and hands it the
 * KwLiveViewModel taken from the host activity. The dialog itself supplies only the
 * bottom-anchored, full-width window and the view model. What the list shows comes from the child
 * fragment.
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
import com.quarinex.live.fragment.KwLiveShutUpListFragment
import com.quarinex.live.viewmodel.KwLiveViewModel

class KwLiveShutUpListDialog : KidDialogFragment() {

    companion object {
        const val TAG = "TAG_SHUTUP_LIST"

        /**
         * Takes no arguments; the view model is looked up later, in onViewCreated.
         */
        fun getInstance(): KwLiveShutUpListDialog {
            return KwLiveShutUpListDialog()
        }
    }

    var viewModel: KwLiveViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Live_Dialog_Bottom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.live_dialog_shutup_list, container, false);
        // A minimum width equal to the screen width stretches the dialog across the screen.
        rootView.minimumWidth = resources.displayMetrics.widthPixels
        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the two known host activities yield a view model; under any other host the list
        // fragment receives null.
        if (activity is KwLiveHomeActivity) {
            viewModel = ViewModelProvider(context as KwLiveHomeActivity).get(KwLiveViewModel::class.java)
        } else if (activity is KwLiveAssistantActivity) {
            viewModel = ViewModelProvider(context as KwLiveAssistantActivity).get(KwLiveViewModel::class.java)
        }


        // A new list fragment replaces any in the container on every onViewCreated, and it receives the view model
        // through its constructor. The commit allows state loss, so it does not throw after the
        // state is saved.
        childFragmentManager.beginTransaction().replace(R.id.live_frame_layout, KwLiveShutUpListFragment(viewModel)).commitAllowingStateLoss()

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val params = dialog.window?.attributes
        // Bottom gravity is applied by passing the edited attributes back to the dialog, and a
        // touch outside cancels it.
        params?.gravity = Gravity.BOTTOM
        dialog.onWindowAttributesChanged(params)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

}
