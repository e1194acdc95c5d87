/*
 * Vibrates the device once as a short feedback pulse, doing nothing when the activity is null or
 * no vibrator is present.
 */
package com.quarinex.scan.manager

import android.app.Activity
import android.content.Context
import android.os.Vibrator

object KwBeepManager {
    @Synchronized
    fun playBeepSoundAndVibrate(activity: Activity?) {
        //震动
        val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.apply {
            // Any vibration still running is stopped first, so pulses do not overlap.
            cancel()
            if (hasVibrator()) {
                // The pattern waits 100 ms, then vibrates for 200 ms; -1 means it does not repeat.
                vibrate(longArrayOf(100, 200), -1)
            }
        }
    }
}
