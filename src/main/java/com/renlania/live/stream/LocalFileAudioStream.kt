/*
 * Mixes PCM read from a list of local files into captured audio, playing one file at a time.
 * mixAudio asks mixChunk for a file chunk the same size as the captured data and blends the two by
 * mixPercent. When no chunk is produced, the captured bytes are passed on unchanged; otherwise
 * progress and finish events go to the optional callback. The open stream, the play counter and
 * the started flag are shared state that initFileStream resets and mixChunk advances when a file
 * runs out.
 */
package com.renlania.live.stream

import com.renlania.live.listener.OnLocalAudioPlayCallback
import com.renlania.live.param.AudioFileType
import com.renlania.live.param.LocalFileAudioParam
import com.renlania.live.util.AudioUtil
import java.io.FileInputStream
import java.io.IOException

/**
 * 本地文件音频流
 */
class LocalFileAudioStream(
    private val filePathList: List<String>,
    private val audioParam: LocalFileAudioParam,
    private val callback: OnLocalAudioPlayCallback? = null,
) : AudioExtStream {

    // 待混音文件流
    private var mFileInputStream: FileInputStream? = null

    // 文件大小
    private var mFileTotalCount = 0

    // 播放的文件下标
    private var mPlayFileCount = 0

    // 是否循环
    private var mLoop = false

    // 混音百分比(0-100)
    private var mixPercent = 0

    // 是否混音
    private var mEnableMix = false

    // 是否已尝试打开过文件
    private var mFileStarted = false

    // 文件下标
    private val fileIndex
        get() = mPlayFileCount % filePathList.size

    /**
     * Settings from the param are applied before initFileStream, which opens a file only when
     * mixing is enabled and the list is not empty.
     */
    init {
        mLoop = audioParam.loop
        mEnableMix = audioParam.enableMix
        setMixPercent(audioParam.mixPercent)
        initFileStream()
    }

    private fun initFileStream() {
        try {
            // Closes any open file first, so that moving to the next file does not leave the old
            // stream open.
            release()
            if (filePathList.isNotEmpty() && mEnableMix) {
                mFileStarted = true
                val fileIndex = fileIndex
                mFileInputStream = FileInputStream(filePathList[fileIndex])
                if (audioParam.fileType == AudioFileType.WAV) {
                    // WAV input starts reading after the first 352 bytes.
                    mFileInputStream?.skip(352L)
                }
                // The byte count left after the skip becomes the file total used for progress
                // ratios.
                mFileTotalCount = mFileInputStream!!.available()
                callback?.onPlayFileStart(fileIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放资源
     */
    override fun release() {
        mFileInputStream?.let {
            try {
                it.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mFileInputStream = null
        }
    }

    /**
     * 启用混音
     * @param enable true 启用， false 停止
     */
    override fun enableMix(enable: Boolean) {
        this.mEnableMix = enable
    }

    /**
     * 是否正在混音
     * @return true 混音，false 未混音
     */
    override fun isMixing(): Boolean {
        return mEnableMix
    }

    /**
     * 循环播放开关
     * @param loop true 循环，false 不循环
     */
    override fun setLoop(loop: Boolean) {
        this.mLoop = loop
    }

    /**
     * 设置混音的权重百分比
     * @param percent 0~100
     */
    override fun setMixPercent(percent: Int) {
        // Clamps to 0..100, e.g. -5 becomes 0 and 150 becomes 100.
        this.mixPercent = if (percent < 0) 0 else percent.coerceAtMost(100)
    }

    /**
     * 文件混音的数据
     */
    override fun mixAudio(originByte: ByteArray, len: Int, mixCallback: (result: ByteArray) -> Unit) {
        // finished is true when mixChunk produced no mixed output or threw an IOException.
        var finished = try {
            mixChunk(originByte, len,mixCallback).not()
        } catch (e: IOException) {
            e.printStackTrace()
            true
        }

        if (finished) {
            // 如果混音文件没读到数据，则只有原音，直接拷贝数据
            mixCallback(originByte)
        } else try {
            // Progress is reported only after a chunk was actually mixed and delivered.
            updateProgress()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun mixChunk(
        originByte: ByteArray,
        len: Int,
        callback: (result: ByteArray) -> Unit
    ): Boolean {
        // 如果没有混音或者播放列表为空，则只使用原音
        if (!mEnableMix) {
            return false
        }

        if (filePathList.isEmpty()) {
            return false
        }

        // 如果文件读取完了，则重新解析一次文件
        if (mFileInputStream?.available() ?: 0 <= 0 && mEnableMix) {
            if (mFileStarted) {
                // Without looping, the last file ends mixing: with 3 files and mPlayFileCount 2,
                // fileIndex is 2 and mixChunk returns false.
                if (!mLoop && fileIndex == filePathList.size - 1) {
                    return false
                }
                // fileIndex wraps by modulo, so with 3 files a count of 3 plays the first file
                // again.
                mPlayFileCount++
            }
            initFileStream()
        }

        // Reads as many file bytes as were captured; a short read leaves the rest of fileBuffer as
        // zeros.
        val fileBuffer = ByteArray(len)
        // 是否需要混音
        val isMix: Boolean = (mFileInputStream?.read(fileBuffer, 0, fileBuffer.size) ?: 0) > 0
        // A null stream or the end of the file means this frame is not mixed.
        if (!isMix) {
            return false
        }

        // 混音
        callback(AudioUtil.mixAudioWithWeight(originByte, fileBuffer, mixPercent))
        return true
    }

    @Throws(IOException::class)
    private fun updateProgress() {
        // The elapsed fraction is bytes consumed over the total, e.g. a total of 1000 with 250
        // left reports 0.75.
        val available = mFileInputStream!!.available()
        val interval = mFileTotalCount - available
        if (interval > 0 && available >= 0) {
            callback?.onPlayTimeInterval(interval * 1.0f / (interval + available), fileIndex)
        }
        // A drained file fires finish, and when it is the last file in the list the once-through
        // completion fires as well.
        if (available == 0) {
            callback?.onPlayFileFinish(fileIndex)
            if (fileIndex == filePathList.size - 1) {
                callback?.onPlayLoopOnceComplete()
            }
        }
    }
}
