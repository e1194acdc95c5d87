package com.renlania.live.stream

/**
 * Optional mixing source for a capture stream; only release and mixAudio must be implemented, the
 * rest default to no-ops and report not mixing.
 */
interface AudioExtStream {
    fun release()

    /**
     * 是否启用混音
     * @param enable true开启，false停止
     */
    fun enableMix(enable: Boolean) {}

    /**
     * 是否正在混音
     * @return true 混音中，false 未混音
     */
    fun isMixing(): Boolean=false

    /**
     * 是否开启伴奏循环
     * @param loop true开启，false停止
     */
    fun setLoop(loop: Boolean) {}

    /**
     * 设置混音百分比
     * @param percent  0~100
     */
    fun setMixPercent(percent: Int) {}

    /**
     * 音频混流
     */
    fun mixAudio(originByte: ByteArray, len: Int, callback: (result: ByteArray) -> Unit)
}
