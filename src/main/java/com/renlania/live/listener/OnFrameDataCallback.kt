package com.renlania.live.listener

/**
 * Receives captured audio and video frames together with the codec settings they need.
 */
interface OnFrameDataCallback {
    /**
     * Samples (all channels) that one audio frame holds.
     */
    val inputSamples: Int

    fun onAudioCodecInfo(sampleRate: Int, channelCount: Int)

    fun onAudioFrame(pcm: ByteArray)

    fun onVideoCodecInfo(width: Int, height: Int, fps: Int, bitrate: Int)

    /**
     * @param yuv I420 frame
     * @param type frame source, 2 = camera2 image reader
     */
    fun onVideoFrame(yuv: ByteArray, type: Int)
}
