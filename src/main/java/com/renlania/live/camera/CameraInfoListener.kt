package com.renlania.live.camera

import android.util.Size

/**
 * 相机回调
 */
interface CameraInfoListener {
    /**
     * 打开相机
     */
    fun onCameraOpened(previewSize: Size, displayOrientation: Int){}

    /**
     * 关闭相机
     */
    fun onCameraClosed(){}

    /**
     * 相机错误消息
     */
    fun onCameraError(e: Exception){}

    /**
     * [ImageSurfaceReader] 获取到图像数据 并 回调告知
     */
    fun onPreviewFrame(yuvData: ByteArray){}
}
