package com.renlania.live.param

/**
 *
 * @param enableMix 本地媒体文件是否参与混流(推流端是否可以听见)
 * @param loop 是否循环播放文件列表
 * @param mixPercent 混流时本地音频占总数的占比
 */
data class LocalFileAudioParam(
    val enableMix: Boolean = true,
    val loop: Boolean = true,
    val mixPercent: Int = 70,
    val fileType:AudioFileType = AudioFileType.WAV,
    val audioParam: AudioParam = AudioParam()
)
