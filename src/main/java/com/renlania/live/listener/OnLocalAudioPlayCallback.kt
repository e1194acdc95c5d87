package com.renlania.live.listener

/**
 * Every method has an empty default body, so implementers override only the events they need.
 */
interface OnLocalAudioPlayCallback {

    /**
     * 单个文件开始播放回调
     * @param index 文件在配置文件列表中的索引
     */
    fun onPlayFileStart(index: Int) {

    }

    /**
     * 循环播放文件中的一轮播放结束时回调
     */
    fun onPlayLoopOnceComplete() {

    }

    /**
     * 单个文件播放完毕时回调
     * @param index 文件在配置文件列表中的索引
     */
    fun onPlayFileFinish(index: Int) {

    }

    /**
     * 播放列表中的音频播放进度回调
     * @param secondPercent: 当前播放音频已播放时长占整个音频时长的百分比
     * @param currentIndex 音频在配置文件列表中的索引
     */
    fun onPlayTimeInterval(secondPercent: Float, currentIndex: Int) {

    }
}
