/*
 * Control contract for video sources whose methods all default to no-ops.
 */
package com.renlania.live.stream

interface VideoStream {
    fun start() {}
    fun stop() {}
    fun release() {}
    /**
     * 切换摄像头
     */
    fun switchCamera() {}

    /**
     * 设置预览的角度
     * @param degree 0,90,180,270
     */
    fun setPreviewDegree(degree: Int) {}
}
