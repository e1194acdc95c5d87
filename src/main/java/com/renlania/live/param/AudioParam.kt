package com.renlania.live.param

import android.media.AudioFormat

/**
 * 音频采集参数
 * @param sampleRate 音频采样率
 * @param channelConfig 通道配置 CHANNEL_IN_STEREO 立体声 CHANNEL_IN_MONO 单声道
 * @param audioFormat 采集数据时使用的位深度
 *
 * @param numChannels 音频通道数量
 */
data class AudioParam(
    var sampleRate: Int = 44100,
    var channelConfig: Int = AudioFormat.CHANNEL_IN_STEREO,
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
    var numChannels: Int = 2
)
