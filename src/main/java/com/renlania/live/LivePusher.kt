/*
 * Connects a camera stream and an AudioRecordStream to a TXLivePusher in custom capture mode. The
 * streams call back here with codec settings and raw frames, and a frame is forwarded only while
 * isPushing is true. Build it with create, which supplies the video stream, then call startPush.
 * stopPush halts the streams and the pusher, while release also detaches the push listener and
 * frees the streams. A failed start and negative push events are reported to the callback given to
 * startPush.
 */
package com.renlania.live

import android.app.Activity
import android.os.Bundle
import android.view.TextureView
import com.renlania.live.listener.OnFrameDataCallback
import com.renlania.live.param.AudioParam
import com.renlania.live.param.VideoParam
import com.renlania.live.stream.AudioExtStream
import com.renlania.live.stream.AudioRecordStream
import com.renlania.live.stream.AudioStream
import com.renlania.live.stream.VideoCamera1Stream
import com.renlania.live.stream.VideoStream
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher

/**
 * Pushes the camera and microphone streams (with the optional mixed-in audio) to an RTMP address;
 * the frames are captured here and handed to the LiteAV pusher in custom capture mode, which
 * encodes and sends them.
 */
class LivePusher private constructor(
    activity: Activity,
    audioParam: AudioParam
) : OnFrameDataCallback, ITXLivePushListener {

    companion object {
        fun create(activity: Activity, videoParam: VideoParam, audioParam: AudioParam, textureView: TextureView): LivePusher {
            // The video stream needs the pusher as its frame callback, so it is created after
            // construction and assigned to the field.
            val pusher = LivePusher(activity, audioParam)
            pusher.videoStream = VideoCamera1Stream(activity, videoParam, textureView, pusher)
            return pusher
        }
    }

    // One AAC frame holds 1024 samples per channel.
    override val inputSamples: Int = 1024 * audioParam.numChannels

    private val config = TXLivePushConfig()
    private val pusher = TXLivePusher(activity.applicationContext)
    private val audioStream: AudioStream
    private var videoStream: VideoStream? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var errorCallback: ((String) -> Unit)? = null

    @Volatile
    var isPushing = false
        private set

    init {
        config.setCustomModeType(TXLiveConstants.CUSTOM_MODE_VIDEO_CAPTURE or TXLiveConstants.CUSTOM_MODE_AUDIO_CAPTURE)
        audioStream = AudioRecordStream(this, audioParam)
        pusher.config = config
        pusher.setPushListener(this)
    }

    override fun onAudioCodecInfo(sampleRate: Int, channelCount: Int) {
        config.setAudioSampleRate(sampleRate)
        config.setAudioChannels(channelCount)
    }

    override fun onAudioFrame(pcm: ByteArray) {
        if (isPushing) {
            pusher.sendCustomPCMData(pcm)
        }
    }

    override fun onVideoCodecInfo(width: Int, height: Int, fps: Int, bitrate: Int) {
        videoWidth = width
        videoHeight = height
        config.setVideoFPS(fps)
        // Divides by 1000, so 1200000 becomes 1200, and then reapplies the config to the pusher.
        config.setVideoBitrate(bitrate / 1000)
        pusher.config = config
    }

    override fun onVideoFrame(yuv: ByteArray, type: Int) {
        // Frames that arrive before onVideoCodecInfo has given a size are dropped, because the
        // pusher needs a width and height.
        if (isPushing && videoWidth > 0 && videoHeight > 0) {
            pusher.sendCustomVideoData(yuv, TXLivePusher.YUV_420P, videoWidth, videoHeight)
        }
    }

    fun setPreviewDegree(degree: Int) {
        videoStream?.setPreviewDegree(degree)
    }

    fun setExtAudioStream(extStream: AudioExtStream) {
        audioStream.setExtAudioStream(extStream)
    }

    /**
     * Starts pushing to rtmpPath; errorCallback gets a tip when the start fails or the push breaks.
     */
    fun startPush(rtmpPath: String, errorCallback: (String) -> Unit) {
        this.errorCallback = errorCallback
        // A nonzero result returns before the streams start, so nothing is captured for a push
        // that never began.
        val result = pusher.startPusher(rtmpPath.trim())
        if (result != 0) {
            errorCallback("推流失败($result)")
            return
        }
        // Set before the streams start so their first frames pass the isPushing checks.
        isPushing = true
        videoStream?.start()
        audioStream.start()
    }

    fun stopPush() {
        // Cleared first so frames that arrive while the streams stop are no longer sent.
        isPushing = false
        videoStream?.stop()
        audioStream.stop()
        pusher.stopPusher()
    }

    fun switchCamera() {
        videoStream?.switchCamera()
    }

    fun release() {
        if (isPushing) {
            stopPush()
        }
        pusher.setPushListener(null)
        videoStream?.release()
        audioStream.release()
        errorCallback = null
    }

    override fun onPushEvent(event: Int, param: Bundle?) {
        // Negative event codes are failures. The SDK's description is used when present, otherwise
        // a tip with the event code.
        if (event < 0) {
            errorCallback?.invoke(param?.getString(TXLiveConstants.EVT_DESCRIPTION) ?: "推流异常($event)")
        }
    }

    override fun onNetStatus(status: Bundle?) {
    }
}
