/*
 * Keeps one shared AudioManager and switches the device between speaker and earpiece routing and
 * between silent and normal ringer mode. initAudioManager must run first: it fills audioManager,
 * puts the device in communication mode and turns the speaker on. Until then every other method
 * does nothing because each one goes through a safe call on audioManager. releaseAudioManager
 * undoes the mode and speaker changes. The screen that called initAudioManager calls it when that
 * screen is destroyed.
 */
package com.lorlera.customapplication.ui.setting

import android.content.Context
import android.media.AudioManager
import android.os.Build

object PlayerManager {
    private const val MODE_SPEAKER = 0
    private const val MODE_HEADSET = 1
    private const val MODE_EARPIECE = 2

    /**
     * Holds the last route chosen by the two change methods. It starts at speaker to match the
     * speakerphone that initAudioManager turns on.
     */
    private var currentMode = MODE_SPEAKER
    var audioManager: AudioManager? = null

    /**
     * 初始化模式
     */
    fun initAudioManager(context: Context) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // HONEYCOMB is API level 11. Devices at that level or newer get MODE_IN_COMMUNICATION, and
        // older ones fall back to MODE_IN_CALL.
        audioManager?.mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) AudioManager.MODE_IN_COMMUNICATION else AudioManager.MODE_IN_CALL
        audioManager?.isSpeakerphoneOn = true
    }

    /**
     * Puts back the normal mode and routing that initAudioManager changed; the screen that called
     * it calls this when it is destroyed.
     */
    fun releaseAudioManager() {
        audioManager?.isSpeakerphoneOn = false
        audioManager?.mode = AudioManager.MODE_NORMAL
    }

    /**
     * 切换到耳机模式
     */
    fun changeToHeadsetMode() {
        currentMode = MODE_HEADSET
        audioManager?.isSpeakerphoneOn = false
    }

    /**
     * 切换到扬声器模式
     */
    fun changeToSpeakerMode() {
        currentMode = MODE_SPEAKER
        //切换到扬声器
        audioManager?.isSpeakerphoneOn = true
    }


    /**
     * 设置静音
     */
    fun setSilentVoice() {
        // This changes the ringer mode for the whole device, not only for this app.
        audioManager?.ringerMode = AudioManager.RINGER_MODE_SILENT

        //静音之后无法修改音量大小，如下判断已经静过音后的音量大小
        audioManager?.getStreamVolume(AudioManager.STREAM_RING)
    }

    /**
     * 取消静音
     */
    fun cancelSilentVoice() {
        audioManager?.ringerMode = AudioManager.RINGER_MODE_NORMAL

        //非静音之后可以修改音量大小，如下判断已经非静音后的音量大小
        audioManager?.getStreamVolume(AudioManager.STREAM_RING)
    }


}
