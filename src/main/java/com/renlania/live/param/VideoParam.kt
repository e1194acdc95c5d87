package com.renlania.live.param

/**
 * 相机采集参数
 * @param width 图片宽度
 * @param height 图片高度
 * @param cameraId 相机 Id
 * @param bitRate 比特率 默认9216*1000
 * @param frameRate 帧率，意味着每秒采集帧的数量,默认是30
 */
class VideoParam(
    var width: Int,
    var height: Int,
    var cameraId: String,
    var bitRate: Int = 9216 * 1000,
    var frameRate: Int = 30
)
