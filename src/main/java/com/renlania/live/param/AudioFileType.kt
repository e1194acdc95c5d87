package com.renlania.live.param

/**
 * Type of the local audio files. LocalFileAudioParam defaults to WAV.
 */
enum class AudioFileType {
    /**
     * WAV 格式音频文件
     */
    WAV,

    /**
     * PCM 原始数据音频文件
     */
    PCM
}
