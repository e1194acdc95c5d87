/*
 * Settings screen with two toggle images whose selected state mirrors two flags in
 * sharePreferenceUtil. The main toggle, settingReceiveSoundTip, controls whether the row holding
 * the second toggle, onlyHeadsetReceive, is shown. Whenever the main toggle is off, the row is
 * hidden and onlyHeadsetReceive is forced to true. initView loads both states from the
 * preferences, and onClick flips the view and the stored flag together.
 */
package com.lorlera.customapplication.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity

class RKSoundAssistantActivity : BaseActivity(), View.OnClickListener {

    private var ivReceiveSoundTip: ImageView? = null
    private var flReceiveSoundTip: FrameLayout? = null
    private var ivOnlyHeadsetReceive: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sound_assistant
    }

    private fun initView(
    ) {

        val title = findViewById<TextView>(R.id.title)
        title.text = getString(R.string.sound_assistant)
        val transLate = findViewById<ImageView>(R.id.title_left_action)
        transLate.setOnClickListener {
            onBackPressed()
        }

        ivReceiveSoundTip = findViewById(R.id.iv_receive_sound_tip)
        ivReceiveSoundTip?.isSelected = sharePreferenceUtil.settingReceiveSoundTip
        flReceiveSoundTip = findViewById(R.id.fl_headset_receive)
        ivOnlyHeadsetReceive = findViewById(R.id.iv_only_headset_receive)

        // With the tip turned off, the hidden option is still stored as true. The sub-toggle then
        // shows selected the next time the row appears.
        if (sharePreferenceUtil.settingReceiveSoundTip) {
            flReceiveSoundTip?.visibility = View.VISIBLE
            ivOnlyHeadsetReceive?.isSelected = sharePreferenceUtil.onlyHeadsetReceive
        } else {
            flReceiveSoundTip?.visibility = View.GONE
            sharePreferenceUtil.onlyHeadsetReceive = true
        }

        // Both toggles share this activity as listener, and onClick tells them apart by view id.
        ivReceiveSoundTip?.setOnClickListener(this)
        ivOnlyHeadsetReceive?.setOnClickListener(this)

    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_receive_sound_tip -> {
                // The current state is read from the view, not from the preferences. Example: if
                // the toggle is selected (true), it becomes unselected, false is stored,
                // onlyHeadsetReceive is set to true and the row is hidden.
                val isSelected = ivReceiveSoundTip?.isSelected ?: false
                ivReceiveSoundTip?.isSelected = !isSelected
                sharePreferenceUtil.settingReceiveSoundTip = !isSelected
                flReceiveSoundTip?.visibility = if (isSelected) {
                    sharePreferenceUtil.onlyHeadsetReceive = true
                    View.GONE
                } else {
                    // The sub-toggle is re-synced from the stored value as the row reappears. That
                    // value is true if the tip had been off.
                    ivOnlyHeadsetReceive?.isSelected = sharePreferenceUtil.onlyHeadsetReceive
                    View.VISIBLE
                }

            }
            R.id.iv_only_headset_receive -> {
                // Example: a selected sub-toggle becomes unselected and false is stored.
                val isSelected = ivOnlyHeadsetReceive?.isSelected ?: true
                ivOnlyHeadsetReceive?.isSelected = !isSelected
                sharePreferenceUtil.onlyHeadsetReceive = !isSelected
            }
        }
    }


}
