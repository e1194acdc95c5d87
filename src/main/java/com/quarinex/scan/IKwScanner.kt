package com.quarinex.scan

/**
 * Scanner control surface; stopScan and restartScan only pause and resume decoding, not the camera
 * preview.
 */
interface IKwScanner {

    /**
     * 暂停
     */
    fun stopScan()

    /**
     * 开始
     */
    fun restartScan()

    /**
     * 判断闪光灯状态
     *
     * @return true 开启状态，false 关闭状态
     */
    fun isLightOn(): Boolean

    /**
     * 闪光灯开/关
     */
    fun switchLight()

    /**
     * 解析android系统图库传入的二维码图片
     *
     * @param path 要识别的二维码图片路径
     */
    fun scanImage(path: String?)
}
