/*
 * Shows a bottom dialog of three radio buttons for picking quality level 1, 2 or 3, and posts a
 * KwLiveQualityEvent on the event bus whenever a level is selected. getInstance stores the
 * starting level. onViewCreated checks the matching button and calls selectQuality, which posts
 * the event and paints the chosen button red and the others grey. Because of that call, opening
 * the dialog posts an event for the starting level before the user taps anything. Later taps go
 * through the same selectQuality path.
 */
package com.quarinex.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.eventbus.Events
import com.quarinex.live.R
import com.quarinex.live.event.KwLiveQualityEvent
import kotlinx.android.synthetic.main.live_dialog_quality_function.*

class KwLiveQualityDialog : KidDialogFragment() {


    companion object {
        const val TAG = "TAG_MORE"

        /**
         * Stores the level before the dialog is shown; onViewCreated reads it once, so changing
         * qualityLevel afterwards does not update the buttons.
         */
        fun getInstance(qualityLevel: Int?): KwLiveQualityDialog {
            val dialog = KwLiveQualityDialog()
            dialog.qualityLevel = qualityLevel
            return dialog
        }

    }

    var qualityLevel: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Live_Dialog_Bottom)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.live_dialog_quality_function, container, false);
        // Setting the minimum width to the screen width makes the bottom dialog span the whole
        // screen.
        rootView.minimumWidth = resources.displayMetrics.widthPixels
        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 画面清晰度 （1快速，2普通，3流畅）--默认为普通
        when (qualityLevel) {
            3 -> {
                selectQuality(R.id.qualityHignBtn)
                qualityHignBtn.isChecked = true
                qualityNormalBtn.isChecked = false
                qualityQuickBtn.isChecked = false
            }
            2 -> {
                selectQuality(R.id.qualityNormalBtn)
                qualityHignBtn.isChecked = false
                qualityNormalBtn.isChecked = true
                qualityQuickBtn.isChecked = false
            }
            1 -> {
                selectQuality(R.id.qualityQuickBtn)
                qualityHignBtn.isChecked = false
                qualityNormalBtn.isChecked = false
                qualityQuickBtn.isChecked = true
            }
            else -> {
                // Null or unknown levels, for example 0 or 5, select the normal button and post
                // level 2, the same as the 2 branch.
                selectQuality(R.id.qualityNormalBtn)
                qualityHignBtn.isChecked = false
                qualityNormalBtn.isChecked = true
                qualityQuickBtn.isChecked = false
            }
        }

        // 修改功能ui
        (0 until radioGroup.childCount).forEach {
            // Only RadioButton children get a listener; any other child of radioGroup is skipped.
            if (radioGroup.getChildAt(it) is RadioButton) {
                val radioButton = radioGroup.getChildAt(it) as RadioButton
                radioButton.setOnClickListener {
                    // The button checks itself before the click listener runs, so isChecked is
                    // true for the tapped button, and tapping the already selected one posts its
                    // level again.
                    if (radioButton.isChecked) {
                        selectQuality(radioButton.id)
                    }
                }
            }
        }

    }


    // Maps a button id to its level (qualityHignBtn 3, qualityNormalBtn 2, qualityQuickBtn 1) and
    // posts it with the dialog's hashCode. It then resets all three backgrounds so exactly one is
    // red; any other id does nothing.
    private fun selectQuality(viewId: Int) {
        when (viewId) {
            R.id.qualityHignBtn -> {
                Events.post(KwLiveQualityEvent(this.hashCode(), 3))
                qualityHignBtn.background = resources.getDrawable(R.drawable.live_shape_red_26dp)
                qualityNormalBtn.background = resources.getDrawable(R.drawable.live_shape_f2f2f2_26dp)
                qualityQuickBtn.background = resources.getDrawable(R.drawable.live_shape_f2f2f2_26dp)
            }
            R.id.qualityNormalBtn -> {
                Events.post(KwLiveQualityEvent(this.hashCode(), 2))
                qualityHignBtn.background = resources.getDrawable(R.drawable.live_shape_f2f2f2_26dp)
                qualityNormalBtn.background = resources.getDrawable(R.drawable.live_shape_red_26dp)
                qualityQuickBtn.background = resources.getDrawable(R.drawable.live_shape_f2f2f2_26dp)
            }
            R.id.qualityQuickBtn -> {
                Events.post(KwLiveQualityEvent(this.hashCode(), 1))
                qualityHignBtn.background = resources.getDrawable(R.drawable.live_shape_f2f2f2_26dp)
                qualityNormalBtn.background = resources.getDrawable(R.drawable.live_shape_f2f2f2_26dp)
                qualityQuickBtn.background = resources.getDrawable(R.drawable.live_shape_red_26dp)
            }
        }
    }




    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val params = dialog.window?.attributes
        // The attributes are edited in place and passed back so the window sits at the bottom, and
        // a touch outside cancels it.
        params?.gravity = Gravity.BOTTOM
        dialog.onWindowAttributesChanged(params)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

}
