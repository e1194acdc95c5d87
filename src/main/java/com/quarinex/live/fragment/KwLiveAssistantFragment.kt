/*
 * Hosts playback of a live stream in its live state, along with the loading and error overlay
 * around it. Each resume runs getData, which fetches the anchor detail for liveId and branches on
 * its status; for a live room it starts or resumes the FLV player, connects to the room and
 * reveals the live layout. Player events and lifecycle changes are reported through
 * kwPushException, and a debug overlay shows the player's network statistics when toggled. The
 * player is paused in onStop and released in onDestroy, so startPlay must tolerate an existing
 * player.
 */
package com.quarinex.live.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.eventbus.Events
import com.quarinex.component.eventbus.H5RefreshEvent
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.KwLiveApplication
import com.quarinex.live.R
import com.quarinex.live.model.KwLiveAnchorDetailRespModel
import com.quarinex.live.util.KwLiveUtil
import com.quarinex.live.view.KwFlipView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import org.json.JSONObject

/**
 * 直播status == LIVE直播中
 */
class KwLiveAssistantFragment : KwLiveBaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Sets liveId directly on a new instance; getData later sends it to the anchor-detail
         * request, using an empty string when it is null.
         */
        fun getInstance(liveId: String?): KwLiveAssistantFragment {
            val fragment = KwLiveAssistantFragment()
            fragment.liveId = liveId
            return fragment
        }
    }

    /**
     * Created lazily by the first startPlay, reused by later calls, and released by
     * clearTXCloudVideoView.
     */
    private var mLivePlayer: TXLivePlayer? = null
    private var mTXCloudVideoView: TXCloudVideoView? = null

    /**
     * Holds the address the player was started with; it stays null until the first startPlay and
     * feeds both event reports and the debug overlay.
     */
    var flvUrl: String? = null
    private var netStatusJson: JSONObject? = null

    /**
     * Lifecycle messages are reported with code -1, which keeps them apart from the positive and
     * negative player event codes in eventMap.
     */
    override fun postEvent(action: String) {
        kwPushException(-1, action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.live_fragment_assistant_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // The back button container is padded down by the status bar height only while a context
        // is attached.
        context?.let {
            requireView().findViewById<FrameLayout>(R.id.live_loading_back_layout)
                .setPadding(
                    0,
                    KwLiveUtil.getStatusBarHeight(it),
                    0,
                    0)
        }
        requireView().findViewById<ImageView>(R.id.live_loading_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kwBack()
                }
            })
    }

    /**
     * The shared assistantLoading flag drops overlapping calls, so a resume that happens while a
     * request is in flight does nothing; the flag is cleared on every path that returns normally.
     */
    suspend fun getData() {
        if (assistantLoading) {
            return
        }
        assistantLoading = true
        showLoading()
        // A null response is treated like an unknown status: error text plus toast, then early
        // return with the flag cleared.
        val detailRespModel = viewModel?.kwGetAnchorDetail(liveId ?: "")
        if (detailRespModel == null) {
            showError(R.string.live_status_error)
            showToast(R.string.live_status_error)
            assistantLoading = false
            return
        }

        // The status is inspected only when the response code equals success; otherwise the server
        // message is shown, or the generic status error when that message is blank.
        if (detailRespModel.code == success) {
            val data = detailRespModel.data
            // The status chooses the outcome: 1 shows not-begun, 2 plays the stream, 4 shows
            // closed, and any other value falls to the generic error. That includes 3, and null
            // when data is missing.
            when (data?.status) {
                1 -> {
                    showError(R.string.live_text_not_begin)
                }
                2 -> {
                    if (detailRespModel.code == success) {
                        // isFirst makes the refresh event fire once per fragment instance, even
                        // though getData runs on every resume.
                        if (isFirst) {
                            isFirst = false
                            val event = H5RefreshEvent()
                            event.jsCode = String.format("https://w.shop.example/live-manage/index?type=%s", "2")
                            Events.post(event)
                        }

                        if (data != null) {
                            // Missing stream address or room id are passed on as empty strings.
                            startPlay(data?.broadcast_stream_addr ?: "")
                            kwConnect(data?.room_uuid ?: "")
                            // The live layout is revealed only on the live path, and only if it is
                            // still hidden.
                            if (requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout).visibility == View.GONE) {
                                requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout).visibility =
                                    View.VISIBLE
                            }
                            showIngData(data)
                        } else {
                            showToast(R.string.live_detail_error)
                            showError(R.string.live_detail_error)
                        }
                    } else {
                        // Same fallback as the outer error branch: a blank server message is
                        // replaced by the status error string, and the toast also gets it.
                        showToast(
                            if (detailRespModel.message
                                    .isNullOrBlank()
                            ) context?.resources?.getString(R.string.live_status_error) else detailRespModel.message
                        )
                        showError(
                            (if (detailRespModel.message
                                    .isNullOrBlank()
                            ) context?.resources?.getString(R.string.live_status_error) else detailRespModel.message)
                                ?: ""
                        )
                    }
                }
                4 -> {
                    showError(R.string.live_closed)
                    showToast(R.string.live_closed)
                }
                else -> {
                    showError(R.string.live_status_error)
                    showToast(R.string.live_status_error)
                }
            }
        } else {
            showError(
                (if (detailRespModel.message
                        .isNullOrBlank()
                ) context?.resources?.getString(R.string.live_status_error) else detailRespModel.message)
                    ?: ""
            )
        }
        // Reached by every branch except the null-response early return, which clears the flag
        // itself.
        assistantLoading = false
    }

    override fun showLogInfo() {
        // Toggles only between GONE and VISIBLE; a view set to INVISIBLE is left unchanged.
        if (requireView().findViewById<TypeFaceTextView>(R.id.live_ing_debug).visibility == View.GONE) {
            requireView().findViewById<TypeFaceTextView>(R.id.live_ing_debug).visibility = View.VISIBLE
        } else if (requireView().findViewById<TypeFaceTextView>(R.id.live_ing_debug).visibility == View.VISIBLE) {
            requireView().findViewById<TypeFaceTextView>(R.id.live_ing_debug).visibility = View.GONE
        }
    }

    private fun fillDetailData(data: KwLiveAnchorDetailRespModel.KwLiveDetailData) {

    }


    override fun onClick(v: View) {
    }


    private fun startPlay(flvUrl: String) {
        // An existing player is resumed rather than rebuilt, for example after onStop paused it,
        // and the new flvUrl argument is ignored. Loading is hidden at once only if the player
        // already reports playing.
        if (mLivePlayer != null) {
            if (mLivePlayer!!.isPlaying) {
                hideLoading()
            }
            mLivePlayer!!.resume()
            return
        }
        mTXCloudVideoView = TXCloudVideoView(context)

        // The container is emptied first so that only the newly created video view sits inside it.
        requireView().findViewById<FrameLayout>(R.id.live_video_view_layout).removeAllViews()

        requireView().findViewById<FrameLayout>(R.id.live_video_view_layout)
            .addView(mTXCloudVideoView)
        mLivePlayer = TXLivePlayer(context)
        mLivePlayer!!.setPlayerView(mTXCloudVideoView)
        mLivePlayer!!.setPlayListener(livePlayListener)
        // The field is set before startPlay so that events arriving during connection already
        // report this stream.
        this.flvUrl = flvUrl
        mLivePlayer!!.startPlay(flvUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV)
    }

    /**
     * Maps player event codes to readable text for kwPushException; a code not in the map is
     * reported with a null msg.
     */
    private val eventMap = hashMapOf<Int, String>(
        2001 to "已经连接服务器",
        2002 to "已经连接服务器，开始拉流（仅播放 RTMP 地址时会抛送",
        2003 to "网络接收到首个可渲染的视频数据包（IDR",
        2004 to "视频播放开始，如果有转菊花什么的这个时候该停了",
        2005 to "视频播放进度（点播专用）",
        2006 to "视频播放结束",
        2007 to "视频播放 loading，如果能够恢复，之后会有 BEGIN 事件",
        2008 to "解码器启动",
        2009 to "视频分辨率改变",
        -2301 to "网络断连，且连续三次无法重新连接，需要自行重启推流",
        -2302 to "获取加速拉流失败",
        -2303 to "播放文件不存在",
        -2304 to "H265 解码失败",
        -2305 to "HLS 解码 key 获取失败",
        -2306 to "获取点播文件信息失败",
        2104 to "视频流不太稳定，可能是观看者当前网速不充裕",
        2105 to "当前视频播放出现卡顿",
        2107 to "当前视频帧不连续，视频源可能有丢帧，可能会导致画面花屏",
        2101 to "当前视频帧解码失败",
        2102 to "当前音频帧解码失败",
        2103 to "网络断连，已启动自动重连恢复（重连超过三次就直接抛送 PLAY_ERR_NET_DISCONNECT 了）",
        2106 to "硬解启动失败，采用软解",
        2108 to "当前流硬解第一个 I 帧失败，SDK 自动切软解",
        3001 to "DNS 解析失败（仅播放 RTMP:// 地址时会抛送）",
        3002 to "服务器连接失败（仅播放 RTMP:// 地址时会抛送）",
        3003 to "服务器握手失败（仅播放 RTMP:// 地址时会抛送）",
        3004 to "RTMP 服务器主动断开"
    )

    private val livePlayListener: ITXLivePlayListener = object : ITXLivePlayListener {
        override fun onPlayEvent(event: Int, bundle: Bundle?) {
            // Every event is reported before it is handled, including the ones this listener
            // otherwise ignores.
            kwPushException(event, eventMap[event])
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                hideLoading()
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                // A dialog already shown under this tag means the disconnect was handled, so
                // repeated disconnect events do not stack dialogs.
                if (childFragmentManager.findFragmentByTag("TAG_NET_ERROR") != null) {
                    return
                }
                var message = R.string.live_push_err_net_disconnect
                // With connectivity still present, the live_anchor_live string is shown instead of
                // the network error, both in the overlay and in the dialog. Either way, the
                // dialog's button finishes the activity.
                if (hasInternet()) {
                    showError(R.string.live_anchor_live)
                    message = R.string.live_anchor_live
                } else {
                    showError(R.string.live_push_err_net_disconnect)
                }
                context?.let {
                    ConfirmDialog.getInstance(
                        message,
                        R.string.live_known, DialogInterface.OnClickListener { _, _ ->
                            activity?.finish()
                        }).setColor(
                        ContextCompat.getColor(it, R.color.live_121212),
                        ContextCompat.getColor(it, R.color.live_666666),
                        ContextCompat.getColor(it, R.color.live_FF6EA2),
                        ContextCompat.getColor(it, R.color.live_aaaaaa)
                    ).show(
                        childFragmentManager,
                        "TAG_NET_ERROR"
                    )
                }
            }
        }

        override fun onNetStatus(status: Bundle?) {
            // The statistics string is built on every callback, but it is written into the debug
            // text only while that view is visible.
            status?.let {
                val string = getNetStatusString(status)
                if (requireView().findViewById<TypeFaceTextView>(R.id.live_ing_debug).visibility == View.VISIBLE) {
                    requireView().findViewById<TypeFaceTextView>(R.id.live_ing_debug).text = string
                }
            }
        }


        fun getNetStatusString(status: Bundle): String {
            // Builds the same fields twice, as JSON and as a newline-separated string. Rates are
            // ints suffixed with Kbps, so an audio bitrate of 64 becomes "64Kbps"; system CPU is
            // always empty.
            val res = JSONObject()
            val abr = status.getInt(
                TXLiveConstants.NET_STATUS_AUDIO_BITRATE
            ).toString() + "Kbps"    // 音频码率
            res.put("音频码率:", abr)

            val cpu_usage = status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE)  // CPU 使用率
            res.put("进程CPU占用率:", cpu_usage)
            res.put("系统CPU占用率:", "")

            val net_speed = status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED).toString() + "Kbps"   // 当前的发送或接收速度
            res.put("传输速度:", net_speed)

            val server_info =
                status.getString(TXLiveConstants.NET_STATUS_SERVER_IP)   // 连接的ServerIP地址
            res.put("连接的ServerIP地址:", server_info)
            res.put("STREAM_ID:", flvUrl)

            val vbr = status.getInt(
                TXLiveConstants.NET_STATUS_VIDEO_BITRATE
            ).toString() + "Kbps" // 视频码率
            res.put("视频码率:", vbr)

            val fps = status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS) // 视频帧率
            res.put("视频帧率:", fps)

            val video_height = status.getInt(
                TXLiveConstants.NET_STATUS_VIDEO_HEIGHT
            )  // 视频分辨率高度
            res.put("视频分辨率高度:", video_height)

            val video_width = status.getInt(
                TXLiveConstants.NET_STATUS_VIDEO_WIDTH
            )   // 视频分辨率宽度
            res.put("视频分辨率宽度:", video_width)

            // Only the most recent snapshot is kept; each callback replaces the previous one.
            netStatusJson = res
            return "音频码率:$abr\n进程CPU占用率:$cpu_usage\n系统CPU占用率:\n传输速度:$net_speed" +
                    "\n连接的ServerIP地址:$server_info\nSTREAM_ID:$flvUrl" +
                    "\n视频码率:$vbr\n视频帧率:$fps" +
                    "\n视频分辨率高度:$video_height" +
                    "\n视频分辨率宽度:$video_width\n"
        }
    }

    /**
     * Cleared by getData the first time a live status is seen.
     */
    private var isFirst = true

    /**
     * Puts the overlay into its loading form: spinner area shown, error text hidden, flip
     * animation started.
     */
    private fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.live_loading).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.live_loading_back_layout).visibility = View.VISIBLE

        requireView().findViewById<FrameLayout>(R.id.live_loading_fl).visibility = View.VISIBLE
        requireView().findViewById<TypeFaceTextView>(R.id.live_loading_error).visibility =
            View.GONE
        requireView().findViewById<KwFlipView>(R.id.live_loading_img).startFlip()
    }

    /**
     * Hides the overlay and its back bar; the spinner area and the error text keep their last
     * visibility.
     */
    fun hideLoading() {
        requireView().findViewById<LinearLayout>(R.id.live_loading).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.live_loading_back_layout).visibility = View.GONE

        requireView().findViewById<KwFlipView>(R.id.live_loading_img).stopFlip()
    }

    /**
     * Keeps the overlay up but swaps the spinner for the error text, stopping the animation.
     */
    private fun showError(tips: String) {
        requireView().findViewById<LinearLayout>(R.id.live_loading).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.live_loading_fl).visibility = View.GONE
        requireView().findViewById<KwFlipView>(R.id.live_loading_img).stopFlip()
        requireView().findViewById<TypeFaceTextView>(R.id.live_loading_error).visibility =
            View.VISIBLE
        requireView().findViewById<TypeFaceTextView>(R.id.live_loading_error).text = tips
    }

    /**
     * Resource-id variant of the method above, with the same visibility changes.
     */
    private fun showError(tips: Int) {
        requireView().findViewById<LinearLayout>(R.id.live_loading).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.live_loading_fl).visibility = View.GONE
        requireView().findViewById<KwFlipView>(R.id.live_loading_img).stopFlip()
        requireView().findViewById<TypeFaceTextView>(R.id.live_loading_error).visibility =
            View.VISIBLE
        requireView().findViewById<TypeFaceTextView>(R.id.live_loading_error).text =
            resources.getText(tips)
    }

    private fun hideError() {
        requireView().findViewById<LinearLayout>(R.id.live_loading).visibility = View.GONE
    }


    /**
     * Fills the first placeholder of the play-url format resource with an empty string; without a
     * context the tag is empty.
     */
    private fun generateTag(context: Context?): String {
        val playUrl = context?.getString(R.string.live_play_url) ?: ""
        return String.format(playUrl, "")
    }

    override fun onResume() {
        super.onResume()
        // launchWhenResumed suspends the block whenever the lifecycle falls below RESUMED, and
        // each resume launches a new one. getData's loading flag guards against overlaps.
        lifecycleScope.launchWhenResumed {
            getData()
        }
    }


    override fun onStop() {
        super.onStop()
        // Pauses rather than stops, so startPlay can resume the same player on the next resume.
        if (mLivePlayer != null && mLivePlayer!!.isPlaying) {
            mLivePlayer!!.pause()
        }
        postEvent("用户进入后台")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is released before the departure event is reported.
        clearTXCloudVideoView()
        postEvent("用户离开直播页面")
    }

    private fun clearTXCloudVideoView() {
        if (mLivePlayer != null) {
            // The listener is detached before stopping, so late callbacks cannot touch views while
            // the fragment is being destroyed.
            mLivePlayer!!.setPlayListener(null)
        }
        if (mLivePlayer != null) {
            mLivePlayer!!.stopPlay(true)
        }
        mLivePlayer = null
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView!!.onDestroy()
        }
    }


    //kibana 直播事件监控
    fun kwPushException(code: Int, msg: String?) {
        // Assembles one report with the tag, app code, the view model's live id, the current
        // stream, the code as a string, the message and the view id, then hands it to the shared
        // reporting instance.
        val result = JSONObject()
        result.put("tag", generateTag(context))
        result.put("appcode", KwLiveApplication.getAppCode())
        result.put("liveid", viewModel?.liveId)
        result.put("stream", flvUrl)
        result.put("code", code.toString())
        result.put("msg", msg)
        result.put("viewid", viewId)
        KWInternal.getInstance().kibanaer.kwLivePushEvent(result)
    }

}
