/*
 * Screen for a single mix percentage. A SeekBar sets the value, a label shows it as a percent and
 * slides along its container, and every change is saved through PreferenceUtil. onResume reloads
 * the saved value into the bar and label each time the screen comes to the front.
 */
package com.quarinex.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.quarinex.util.PreferenceUtil
import com.renlania.live.R

class KidLiveSettingActivity : AppCompatActivity() {

    private var mixPercentProgressBar: SeekBar? = null
    private var mixPercentTextView: TextView? = null
    private var mixPercentContainer: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on and lets the layout draw behind a translucent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.WHITE
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requires API 23, so earlier versions get only the layout
        // flags.
        val flag = if (Build.VERSION.SDK_INT >= 23) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.decorView.systemUiVisibility = flag
        setContentView(R.layout.layout_live_setting_activity)
        findViewById<View>(R.id.id_back).setOnClickListener { onBackPressed() }

        mixPercentProgressBar = findViewById<SeekBar>(R.id.id_progress)
        mixPercentTextView = findViewById<TextView>(R.id.id_percent)
        mixPercentContainer = findViewById(R.id.id_mix_container)
        mixPercentProgressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This also fires for programmatic progress changes made by initPercentUi, so a value
            // loaded in onResume is written back to preferences.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                initPercentUi(progress)
                PreferenceUtil.saveMixPreference(this@KidLiveSettingActivity, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })

    }

    override fun onResume() {
        super.onResume()
        val mixPreference = PreferenceUtil.getMixPreference(this)
        initPercentUi(mixPreference)
    }

    private fun initPercentUi(percent: Int) {
        // Setting progress triggers onProgressChanged, which calls back into this method; in that
        // nested call the values match, so the set is skipped and the loop ends.
        if (mixPercentProgressBar?.progress != percent) {
            mixPercentProgressBar?.progress = percent
        }
        mixPercentTextView?.text = "$percent%"
        ConstraintSet().apply {
            clone(mixPercentContainer)
            // The bias is percent/100. For example, 40 gives 0.4, placing the label 40% of the way
            // across the container's free space.
            mixPercentTextView?.let { setHorizontalBias(it.id, 1f * percent / 100) }
        }.applyTo(mixPercentContainer)
    }

    companion object {
        /**
         * Opens this screen from the given activity without passing any extras.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, KidLiveSettingActivity::class.java))
        }
    }
}
