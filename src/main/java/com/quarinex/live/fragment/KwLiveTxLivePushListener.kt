/*
 * Receives TXLivePusher callbacks for KwLiveTxFragment. Every push event is reported through the
 * fragment's kwPushException, labelled by a lookup in eventMap, and a few event codes also raise a
 * toast or a dialog. Network-status callbacks check for a slow upload and show a one-time warning,
 * then build a readable stats text through getNetStatusString, which also stores a JSON snapshot
 * in the fragment's netStatusJson. The listener keeps no state of its own: it reads and writes the
 * fragment's public fields and needs the fragment's view while it is attached.
 */
package com.quarinex.live.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLiveConstants
import org.json.JSONObject

/**
 * Holds the fragment strongly; the fragment removes this listener in clearTXCloudVideoView.
 */
class KwLiveTxLivePushListener(private val fragment: KwLiveTxFragment) : ITXLivePushListener {

    override fun onPushEvent(event: Int, param: Bundle?) {
        // The report is sent before any UI handling; codes missing from eventMap are reported with
        // a null message.
        fragment.kwPushException(event, fragment.eventMap[event])

        when {
            event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL -> { // 打开麦克风失败
                fragment.showToast(R.string.live_push_err_open_mic_fail)

            }
            event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL -> { // 打开摄像头失败
                fragment.showToast(R.string.live_push_err_open_camera_fail)
            }
            event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT -> { // 网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启推流
                // The tag lookup keeps only one disconnect dialog on screen; its only button
                // finishes the host activity.
                if (fragment.childFragmentManager.findFragmentByTag("TAG_NET_ERROR") != null) {
                    return
                }
                val c = fragment.context ?: return
                ConfirmDialog.getInstance(R.string.live_push_err_net_disconnect,
                        R.string.live_known,
                        DialogInterface.OnClickListener { _, _ ->
                            fragment.activity?.finish()
                        })
                        .setColor(ContextCompat.getColor(c, R.color.live_121212),
                                ContextCompat.getColor(c, R.color.live_666666),
                                ContextCompat.getColor(c, R.color.live_FF6EA2),
                                ContextCompat.getColor(c, R.color.live_aaaaaa))
                        .show(fragment.childFragmentManager, "TAG_NET_ERROR")
            }
            event == TXLiveConstants.PUSH_WARNING_NET_BUSY -> { // 网络状况不佳：上行带宽太小，上传数据受阻
                // At most one net-busy dialog at a time; its button only dismisses it.
                if (fragment.childFragmentManager.findFragmentByTag("TAG_NET_BUSY") != null) {
                    return
                }
                val c = fragment.context ?: return
                ConfirmDialog.getInstance(R.string.live_net_busy,
                        R.string.live_net_busy_tips,
                        R.string.live_net_busy_ok,
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .setColor(ContextCompat.getColor(c, R.color.live_121212),
                                ContextCompat.getColor(c, R.color.live_666666),
                                ContextCompat.getColor(c, R.color.live_FF6EA2),
                                ContextCompat.getColor(c, R.color.live_aaaaaa))
                        .show(fragment.childFragmentManager, "TAG_NET_BUSY")
            }
            event == TXLiveConstants.PUSH_WARNING_RECONNECT -> { // 网络断连, 已启动自动重连 (自动重连连续失败超过三次会放弃)
                fragment.showToast(R.string.live_push_warning_reconnect)
            }
        }

    }

    override fun onNetStatus(status: Bundle?) {
        if (status == null) {
            return
        }

        val netSpeed: Int = status.getInt("NET_SPEED") // 当前的上行速度
        val currentTimeStamps = System.currentTimeMillis() // 当前时间戳
        val height: Int = status.getInt("VIDEO_HEIGHT")
        val width: Int = status.getInt("VIDEO_WIDTH")
        // Example: speed 500, size 544x960, never shown before, 90 s since creation, so the dialog
        // shows. Speed 0 or 900, or 30 s since creation, does not. Because the stored timestamp
        // then exceeds 1, later callbacks fail the check, so it shows at most once per fragment.
        if (netSpeed >= 1 && netSpeed <= 899 && width == 544 && height == 960 && fragment.lastShowPoolNetTipTimeStamps < 1L && currentTimeStamps - fragment.firstCurrentTimeStamps > 1 * 60 * 1000) {
            //大于等于1小于900视为网络状态不好
            fragment.lastShowPoolNetTipTimeStamps = currentTimeStamps
            // Without a context nothing is shown, but the timestamp is already set, so the warning
            // is never retried.
            fragment.context?.let { c ->
                ConfirmDialog.getInstance(R.string.live_net_busy,
                        R.string.live_poor_net_tip,
                        R.string.live_net_busy_ok,
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .setColor(ContextCompat.getColor(c, R.color.live_121212),
                                ContextCompat.getColor(c, R.color.live_666666),
                                ContextCompat.getColor(c, R.color.live_FF6EA2),
                                ContextCompat.getColor(c, R.color.live_aaaaaa))
                        .show(fragment.childFragmentManager, "TAG_NET_BUSY2")
            }
        }

        // Built on every callback even while the overlay is hidden, because the same call
        // refreshes the fragment's netStatusJson.
        val netStatusString = getNetStatusString(status)
        fragment.apply {

            if (requireView().findViewById<TypeFaceTextView>(R.id.live_debug).visibility == View.VISIBLE) {
                requireView().findViewById<TypeFaceTextView>(R.id.live_debug)
                        .setText(netStatusString)
            }
        }
    }

    /**
     * Each metric's label serves as both its JSON key and its text prefix; bitrates and speed get
     * a Kbps suffix and the GOP an s suffix, so an AUDIO_BITRATE of 64 becomes 64Kbps.
     * Bundle.getInt yields 0 for absent keys, and getString yields null.
     */
    fun getNetStatusString(status: Bundle): String {
        val netStatusJson = JSONObject()
        val AUDIO_BITRATE = "音频码率:"
        val audioBitrate = status.getInt("AUDIO_BITRATE")
                .toString() + "Kbps"
        netStatusJson.put(AUDIO_BITRATE, audioBitrate)
        val AUDIO_CACHE = "主播端堆积的音频帧数:"
        val audioCache = status.getInt("AUDIO_CACHE")
        netStatusJson.put(AUDIO_CACHE, audioCache)
        val AUDIO_DROP = "AUDIO_DROP暂未使用:"
        val audioDrop = status.getInt("AUDIO_DROP")
        netStatusJson.put(AUDIO_DROP, audioDrop)
        val AUDIO_INFO = "音频信息:"
        val audioInfo = status.getString("AUDIO_PLAY_INFO")
        netStatusJson.put(AUDIO_INFO, audioInfo)
        val CPU_USAGE = "进程CPU占用率:"
        val cpuUsage = status.getString("CPU_USAGE")
        netStatusJson.put(CPU_USAGE, cpuUsage)
        val CPU_USAGE_DEVICE = "系统CPU占用率:"
        val cpuUsageDevice =
                String()
        netStatusJson.put(CPU_USAGE_DEVICE, cpuUsageDevice)
        val NET_SPEED = "传输速度:"
        val netSpeed = status.getInt("NET_SPEED")
                .toString() + "Kbps"
        netStatusJson.put(NET_SPEED, netSpeed)
        val SERVER_IP = "连接的ServerIP地址:"
        val serverIp = status.getString("SERVER_IP")
        netStatusJson.put(SERVER_IP, serverIp)
        val STREAM_ID = "STREAM_ID:"
        // The stream entry comes from the fragment's rtmpURL, not from the status bundle.
        val rtmpURL: String? = fragment.rtmpURL
        netStatusJson.put(STREAM_ID, rtmpURL)
        val VIDEO_BITRATE = "视频码率:"
        val videoBitrate = status.getInt("VIDEO_BITRATE")
                .toString() + "Kbps"
        netStatusJson.put(VIDEO_BITRATE, videoBitrate)
        val VIDEO_CACHE = "主播端堆积的视频帧数:"
        val videoCache = status.getInt("VIDEO_CACHE")
        netStatusJson.put(VIDEO_CACHE, videoCache)
        val VIDEO_DROP = "主播端主动丢弃的视频帧数:"
        val videoDrop = status.getInt("VIDEO_DROP")
        netStatusJson.put(VIDEO_DROP, videoDrop)
        val VIDEO_FPS = "视频帧率:"
        val videoFps = status.getInt("VIDEO_FPS")
        netStatusJson.put(VIDEO_FPS, videoFps)
        val VIDEO_GOP = "关键帧间隔:"
        val videoGop = status.getInt("VIDEO_GOP")
                .toString() + "s"
        netStatusJson.put(VIDEO_GOP, videoGop)
        val VIDEO_HEIGHT = "视频分辨率高度:"
        val videoHeight = status.getInt("VIDEO_HEIGHT")
        netStatusJson.put(VIDEO_HEIGHT, videoHeight)
        val VIDEO_WIDTH = "视频分辨率宽度:"
        val videoWidth = status.getInt("VIDEO_WIDTH")
        netStatusJson.put(VIDEO_WIDTH, videoWidth)

        // Replaces the fragment's previous snapshot on every call.
        fragment.netStatusJson = netStatusJson
        // Lines follow the same order as the JSON entries, and each ends with a newline, including
        // the last.
        return AUDIO_BITRATE + audioBitrate + '\n' +
                AUDIO_CACHE + audioCache + '\n' +
                AUDIO_DROP + audioDrop + '\n' +
                AUDIO_INFO + audioInfo + '\n' +
                CPU_USAGE + cpuUsage + '\n' +
                CPU_USAGE_DEVICE + cpuUsageDevice + '\n' +
                NET_SPEED + netSpeed + '\n' +
                SERVER_IP + serverIp + '\n' +
                STREAM_ID + rtmpURL + '\n' +
                VIDEO_BITRATE + videoBitrate + '\n' +
                VIDEO_CACHE + videoCache + '\n' +
                VIDEO_DROP + videoDrop + '\n' +
                VIDEO_FPS + videoFps + '\n' +
                VIDEO_GOP + videoGop + '\n' +
                VIDEO_HEIGHT + videoHeight + '\n' +
                VIDEO_WIDTH + videoWidth + '\n'
    }
}
