/*
 * Plays an alert from one process-wide instance: it always starts a vibration pattern, then plays
 * a bundled sound only when the saved settings allow it. needAudio reads two preference flags.
 * When sound is limited to headsets, it asks isHeadsetEnable whether a wired or connected
 * Bluetooth headset is in use. The AudioManager, MediaPlayer and preferences are created once,
 * when the instance is first requested.
 */
package com.lorlera.customapplication.ui.childbutler

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.AppContextWrapper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.quarinex.component.function.ai.KWNotifyUtil

class RKAudioManager private constructor() {

    private val mAudioManager: AudioManager =
        AppContextWrapper.getAppContextWrapper().appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val mediaPlayer = MediaPlayer.create(
        AppContextWrapper.getAppContextWrapper().appContext,
        R.raw.grab_bill_sound
    )

    //震动频率，奇数索引元素代表振动时长，偶数索引元素代表中断时长（单位ms）
    private val pattern = longArrayOf(0, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000)

    private val sharePreferenceUtil: SharePreferenceUtil = SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().appContext)

    /**
     * The holder is initialized on the first getInstance call, and JVM class initialization makes
     * that construction happen once.
     */
    private object AudioHolder {
        val manager = RKAudioManager()
    }

    companion object {
        fun getInstance(): RKAudioManager = AudioHolder.manager
    }

    fun startAudio() {
        // Vibration starts before the settings check, so it runs even when sound is disabled.
        KWNotifyUtil.kwOpenVibrateAsync(
            AppContextWrapper.getAppContextWrapper().appContext,
            pattern,
            -1
        )
        if (!needAudio()) return
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN)
        mediaPlayer.start()
    }

    private fun isHeadsetEnable(): Boolean {
        if (mAudioManager.isWiredHeadsetOn)
            return true
        // A device with no Bluetooth adapter has no Bluetooth headset, and a connected headset
        // counts only while Bluetooth SCO is also on.
        if (BluetoothAdapter.getDefaultAdapter()?.getProfileConnectionState(
                BluetoothProfile.HEADSET
            ) == BluetoothProfile.STATE_CONNECTED && mAudioManager.isBluetoothScoOn
        )
            return true
        return false
    }

    fun needAudio(): Boolean {
        // The sound-tip switch is checked first, and the headset-only setting matters only while
        // that switch is on.
        if (!sharePreferenceUtil.getSettingReceiveSoundTip())
            return false
        if (sharePreferenceUtil.getOnlyHeadsetReceive() && !isHeadsetEnable())
            return false
        return true
    }

}
