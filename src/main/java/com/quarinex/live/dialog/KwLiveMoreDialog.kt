/*
 * Shows a bottom panel of buttons in a four-column grid and routes the tapped button's type code
 * to the room. Codes 1 to 3 call IKwLiveOperate directly. Codes 4 and 5 open the mute list or the
 * quality panel in the parent fragment manager, one copy per tag. A tap always dismisses this
 * panel before its action runs.
 */
package com.quarinex.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.live.R
import com.quarinex.live.adapter.KwLiveMoreAdapter
import com.quarinex.live.listener.IKwLiveOperate
import com.quarinex.live.model.KwLiveAnchorDetailRespModel

/**
 * The "more" panel: beauty, mute management, share, camera switch and quality. The mute list and
 * quality panels open in the same fragment manager as this panel, under their own tags.
 */
class KwLiveMoreDialog : KidDialogFragment() {

    companion object {
        /**
         * Sets the values on plain fields rather than fragment arguments, so they exist only on
         * the instance built here. A null qualityLevel is passed through to the quality panel as
         * it is.
         */
        fun getInstance(isAnchor: Boolean, operate: IKwLiveOperate, detail: KwLiveAnchorDetailRespModel.KwLiveDetailData?, qualityLevel: Int?): KwLiveMoreDialog {
            val dialog = KwLiveMoreDialog()
            dialog.isAnchor = isAnchor
            dialog.operate = operate
            dialog.detail = detail
            dialog.qualityLevel = qualityLevel
            return dialog
        }
    }

    var isAnchor: Boolean = false
    var operate: IKwLiveOperate? = null
    var detail: KwLiveAnchorDetailRespModel.KwLiveDetailData? = null
    var qualityLevel: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created. STYLE_NO_FRAME drops the default
        // frame so that the layout and the bottom style apply.
        setStyle(STYLE_NO_FRAME, R.style.Live_Dialog_Bottom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.live_dialog_more, container, false)
        // Stretches the content to the full screen width.
        rootView.minimumWidth = resources.displayMetrics.widthPixels
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.live_more_rv)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        // The adapter receives isAnchor and calls back with the tapped button's type.
        recyclerView.adapter = KwLiveMoreAdapter(isAnchor) { type -> onButton(type) }
    }

    private fun onButton(type: Int) {
        // Read before dismissing, because parentFragmentManager throws once this fragment has left
        // its manager.
        val manager = parentFragmentManager
        dismissAllowingStateLoss()
        // Codes outside 1 to 5 do nothing beyond closing the panel.
        when (type) {
            1 -> operate?.kwBeauty()
            2 -> operate?.kwShare()
            3 -> operate?.kwSwitchCamera()
            // The tag check stops a quick second tap from opening another copy while one is
            // already shown.
            4 -> if (manager.findFragmentByTag(KwLiveShutUpListDialog.TAG) == null) {
                KwLiveShutUpListDialog.getInstance().show(manager, KwLiveShutUpListDialog.TAG)
            }
            5 -> if (manager.findFragmentByTag(KwLiveQualityDialog.TAG) == null) {
                KwLiveQualityDialog.getInstance(qualityLevel).show(manager, KwLiveQualityDialog.TAG)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val params = dialog.window?.attributes
        params?.gravity = Gravity.BOTTOM
        // Applies the changed attributes so the window sits at the bottom edge.
        dialog.onWindowAttributesChanged(params)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
}
