/*
 * Screen with two switch images that both start selected on every launch. Turning the first off
 * also clears the second and hides its row, and turning it on selects both again. The second
 * toggles on its own. The switch states live only in the views: they are neither saved nor passed
 * to PlayerManager. While the screen exists, device audio stays in communication mode with the
 * speaker on, between the initAudioManager call in onCreate and the release in onDestroy.
 */
package com.lorlera.customapplication.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity

class RkSpeakHelperActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_speak_helper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.setting_switch)?.isSelected = true
        findViewById<ImageView>(R.id.setting_switch2)?.isSelected = true
        // The application context is passed so that the shared PlayerManager singleton holds no
        // reference to this activity.
        PlayerManager.initAudioManager(applicationContext)

        findViewById<ImageView>(R.id.setting_switch)?.let {
            it.setOnClickListener {
                // The view is looked up again on every click, and its selected flag is the only
                // record of the switch state.
                if (findViewById<ImageView>(R.id.setting_switch).isSelected) {
                    findViewById<ImageView>(R.id.setting_switch).isSelected = false
                    findViewById<ImageView>(R.id.setting_switch2).isSelected = false
                    findViewById<ConstraintLayout>(R.id.cl_sub_title2)?.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.setting_switch).isSelected = true
                    findViewById<ImageView>(R.id.setting_switch2).isSelected = true
                    findViewById<ConstraintLayout>(R.id.cl_sub_title2)?.visibility = View.VISIBLE
                }
            }

        }

        findViewById<ImageView>(R.id.setting_switch2)?.let {
            it.setOnClickListener {
                if (findViewById<ImageView>(R.id.setting_switch2).isSelected) {
                    findViewById<ImageView>(R.id.setting_switch2).isSelected = false
                } else {
                    findViewById<ImageView>(R.id.setting_switch2).isSelected = true
                }
            }
        }

    }

    override fun onDestroy() {
        // Device audio goes back to normal once this screen is gone.
        PlayerManager.releaseAudioManager()
        // Audio is restored before the base class finishes tearing the screen down.
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, RkSpeakHelperActivity::class.java))
        }
    }
}
