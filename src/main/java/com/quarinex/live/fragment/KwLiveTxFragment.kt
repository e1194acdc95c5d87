/*
 * Runs an anchor's live-push screen on top of Tencent's TXLivePusher. When the view is created it
 * configures the pusher and starts the camera preview. After the open dialog is confirmed, it asks
 * the view model for the room state, opens the room if needed, runs a countdown and pushes to the
 * returned RTMP address. The inherited progress field records the stage (0 preview, 1 countdown, 2
 * live); each show* method sets it, and the countdown polls it to abort. Push events and network
 * stats arrive through KwLiveTxLivePushListener, which calls back into kwPushException and reads
 * and writes this fragment's public timestamp, URL and status fields.
 */
package com.quarinex.live.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.eventbus.Events
import com.quarinex.component.eventbus.H5RefreshEvent
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.KWLogUtils
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.KwLiveApplication
import com.quarinex.live.R
import com.quarinex.live.adapter.KwLiveMsgAdapter
import com.quarinex.live.event.KwLiveQualityEvent
import com.quarinex.live.model.KwLiveAnchorDetailRespModel
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView
import kotlinx.coroutines.delay
import org.json.JSONObject

class KwLiveTxFragment : KwLiveBaseFragment(), View.OnClickListener {
    /**
     * Created in initConfig and set to null in clearTXCloudVideoView, so every use goes through a
     * safe call and does nothing after onDestroy.
     */
    private var mLivePusher: TXLivePusher? = null
    /**
     * The listener keeps a reference to this fragment; clearTXCloudVideoView detaches it with
     * setPushListener(null) before the pusher is dropped.
     */
    private val livePushListener: ITXLivePushListener = KwLiveTxLivePushListener(this)
    /**
     * Overwritten by the listener's getNetStatusString on every stats callback, so it holds only
     * the latest snapshot.
     */
    var netStatusJson: JSONObject? = null
    /**
     * Assigned just before startPusher is called, so reports sent before the first push attempt
     * carry a null stream.
     */
    var rtmpURL: String? = null

    /**
     * The listener suppresses the poor-network dialog until one minute has passed since this
     * value.
     */
    var firstCurrentTimeStamps = System.currentTimeMillis() // 记录页面创建时的时间戳
    /**
     * Zero means the poor-network dialog has not been shown yet; the listener stores the current
     * time when it shows it, which blocks any later showing.
     */
    var lastShowPoolNetTipTimeStamps: Long = 0

    // 推流事件码对应的说明，用于上报
    val eventMap = hashMapOf(
        1001 to "直播，已经连接 RTMP 推流服务器",
        1002 to "直播，已经与 RTMP 服务器握手完毕，开始推流",
        1003 to "打开摄像头成功",
        1005 to "推流动态调整分辨率",
        1006 to "推流动态调整码率",
        1007 to "首帧画面采集完成",
        1008 to "编码器启动成功",
        1018 to "已经在 webrtc 房间里面，进房成功后通知",
        1019 to "不在webrtc房间里面，进房失败或者中途退出房间时通知",
        1020 to "下发webrtc房间成员列表(不包括自己)",
        1021 to "WiFi切换到4G会触发断线重连，此时需要重新进入webrtc房间(拉取最优的服务器地址)",
        1033 to "视频状态位变化通知",
        1034 to "音频状态位变化通知",
        1101 to "网络状况不佳：上行带宽太小，上传数据受阻",
        1102 to "网络断连, 已启动自动重连 (自动重连连续失败超过三次会放弃)",
        1103 to "硬编码启动失败，采用软编码",
        1104 to "视频编码失败,非致命错,内部会重启编码器",
        1107 to "由于机器性能问题，自动切换到硬件编码（Android SDK 专用）",
        3001 to "RTMP -DNS解析失败",
        3002 to "RTMP服务器连接失败",
        3003 to "RTMP服务器握手失败",
        3004 to "RTMP服务器主动断开，请检查推流地址的合法性或防盗链有效期",
        3005 to "RTMP 读/写失败，将会断开连接",
        -1301 to "打开摄像头失败",
        -1302 to "打开麦克风失败",
        -1303 to "视频编码失败",
        -1304 to "音频编码失败",
        -1305 to "不支持的视频分辨率",
        -1306 to "不支持的音频采样率",
        -1307 to "网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启推流",
        -1308 to "系统异常,录音失败",
        -1313 to "推流地址非法"
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_fragment_tx_layout, container, false)
    }

    /**
     * Both init steps call requireView, so they must run here rather than in onCreateView;
     * initConfig runs first so the pusher exists before any button can be tapped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initConfig()
        initView()
        Events.register(this)
    }

    /**
     * Creates the pusher, applies the config, then sets beauty through the pusher's own config,
     * which exists only after setConfig.
     */
    private fun initConfig() {
        // ---------------- 推流器初始化 ----------------
        mLivePusher = TXLivePusher(context)

        // ---------------- 默认其它配置 ----------------
        val mLivePushConfig = TXLivePushConfig()
        mLivePushConfig.setFrontCamera(false)
        mLivePushConfig.setTouchFocus(false)
        mLivePushConfig.setVideoEncodeGop(2) // gop: gop间隔，单位为s
        mLivePusher?.setConfig(mLivePushConfig)
        // With no view model, or no stored beauty, all three filter levels become 3.
        val beauty = viewModel?.beauty ?: 3
        mLivePusher?.config?.setBeautyFilter(beauty, beauty, beauty)
        // Same quality level that a KwLiveQualityEvent of level 2 applies in onEventMainThread.
        mLivePusher?.setVideoQuality(
            2,
            true,
            false
        )
        // 加入推流监听
        mLivePusher?.setPushListener(livePushListener)
        // 加入摄像头预览
        mLivePusher?.startCameraPreview(
            requireView().findViewById(R.id.pusher_tx_cloud_view)
        )
    }

    private fun initView() {
        requireView().findViewById<TypeFaceTextView>(R.id.live_open)
            .setOnClickListener(this)
        requireView().findViewById<TypeFaceTextView>(R.id.live_switch_small)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.live_back)
            .setOnClickListener(this)
    }

    /**
     * The isLoading guard drops repeated taps while a request is running; every exit path hides
     * the loader, on status 1 inside open after kwOpen returns.
     */
    private fun getData() {
        if (isLoading()) {
            return
        }
        showLoadingProgress()
        // The countdown in startPusher runs inside this same coroutine, so it is paused whenever
        // the fragment is not resumed.
        lifecycleScope.launchWhenResumed {
            // A null liveId is sent as an empty string.
            val response = viewModel?.kwGetAnchorDetail(liveId ?: "")
            if (response == null) {
                hideLoadingProgress()
                showToast(R.string.live_status_error)
                return@launchWhenResumed
            }

            // Any code other than 1001 counts as failure; a blank server message falls back to the
            // generic error string.
            if (response.code != 1001) {
                hideLoadingProgress()
                showToast(response.message?.takeIf { !it.isBlank() } ?: context?.resources?.getString(R.string.live_status_error))
                return@launchWhenResumed
            }

            val data = response.data
            // Status 1 opens the room first and then pushes, 2 pushes directly, 4 shows the closed
            // toast; null data or any other status shows the error toast.
            when (data?.status) {
                1 -> open(data?.push_stream_addr, data)
                2 -> {
                    hideLoadingProgress()
                    startPusher(data?.push_stream_addr, data)
                }
                4 -> {
                    hideLoadingProgress()
                    showToast(R.string.live_closed)
                }
                else -> {
                    hideLoadingProgress()
                    showToast(R.string.live_status_error)
                }
            }
        }
    }

    private fun hidePreview() {
        requireView().findViewById<TypeFaceTextView>(R.id.live_switch_small).visibility = View.GONE
        requireView().findViewById<TypeFaceTextView>(R.id.live_open).visibility = View.GONE
    }

    private fun hideCountDown() {
        requireView().findViewById<TypeFaceTextView>(R.id.live_count).visibility = View.GONE
    }

    /**
     * The list's adapter must already be a KwLiveMsgAdapter, because the unchecked cast throws
     * otherwise.
     */
    private fun hideLive() {
        requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).apply {
            val adapter = adapter as KwLiveMsgAdapter
            adapter.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Resetting progress to 0 also cancels a countdown that is in flight at its next one-second
     * check.
     */
    private fun showPreview() {
        progress = 0
        requireView().findViewById<TypeFaceTextView>(R.id.live_switch_small).visibility = View.VISIBLE
        requireView().findViewById<TypeFaceTextView>(R.id.live_open).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.live_back).visibility = View.VISIBLE
    }

    private fun showCountDown() {
        progress = 1
        requireView().findViewById<TypeFaceTextView>(R.id.live_count).visibility = View.VISIBLE
    }

    /**
     * Marks the live stage, hides the back button and shows the guide overlay until it is tapped
     * or 5 seconds pass.
     */
    private fun showLive() {
        progress = 2
        requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout).visibility =
            View.VISIBLE

        requireView().findViewById<ImageView>(R.id.live_back).visibility = View.GONE

        // 引导布局
        requireView().findViewById<View>(R.id.guideMaskView)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout_guide)?.visibility = View.VISIBLE
        // The delayed runnable uses the nullable view, so it does nothing if the view is gone by
        // the time it runs.
        Handler().postDelayed(Runnable {
            view?.findViewById<View>(R.id.guideMaskView)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.live_ing_layout_guide)?.visibility = View.GONE
        }, 5000)

        requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout_guide)
            ?.setOnClickListener(View.OnClickListener {
                requireView().findViewById<View>(R.id.guideMaskView)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout_guide)?.visibility = View.GONE
            })
    }

    /**
     * Reports the opening to the server first; only on success does it post the refresh event and
     * start pushing, otherwise the screen stays on the preview.
     */
    private suspend fun open(rtmpURL: String?, data: KwLiveAnchorDetailRespModel.KwLiveDetailData?) {
        val response = viewModel?.kwOpen()
        hideLoadingProgress()
        if (response == null) {
            showToast(R.string.live_open_error)
            return
        }
        if (response.code != 1001) {
            showToast(response.message?.takeIf { !it.isBlank() } ?: context?.resources?.getString(R.string.live_open_error))
            return
        }
        // 通知上层修改开播状态
        var event: H5RefreshEvent = H5RefreshEvent()
        // The event carries a fixed page address whose type placeholder is filled with 2.
        event.jsCode = String.format("https://w.host.example/live-manage/index?type=%s", "2")

        Events.post(event)
        startPusher(rtmpURL, data)
    }

    /**
     * Switches to the countdown UI, ticks once per second, then starts the pusher and switches to
     * the live UI or back to the preview depending on the result.
     */
    private suspend fun startPusher(rtmpURL: String?, data: KwLiveAnchorDetailRespModel.KwLiveDetailData?) {
        showCountDown()
        hidePreview()
        val countDownTextView = requireView().findViewById<TypeFaceTextView>(R.id.live_count)
        countDownTextView.text = 3.toString()
        // Four one-second ticks before pushing: i = 0 shows 2, i = 1 shows 1, and so on.
        for (i in 0..3) {
            delay(1000)
            countDownTextView.text = (3 - (i + 1)).toString()
            // onResume calls showPreview, which sets progress to 0; when the user leaves and
            // returns mid-countdown, the loop stops here instead of pushing.
            if (progress == 0) {
                return
            }
        }
        hideCountDown()
        this.rtmpURL = rtmpURL

        // trim strips every character up to and including a space from both ends, which covers
        // control characters as well as spaces.
        val result = mLivePusher?.startPusher(rtmpURL?.trim { it <= ' ' })
        // A null result, which happens when the pusher is already gone, is also not 0, so that
        // case returns to the preview as well.
        if (result != 0) {
            showPreview()
            if (result == -5) {
                KWLogUtils.i("startRTMPPush: license 校验失败")
            }
        } else {
            showLive()
            showIngData(data)

            // A missing room_uuid is passed as an empty string.
            kwConnect(data?.room_uuid ?: "")
        }
    }

    /**
     * The TAG_CONFIRM lookup stops double taps from stacking dialogs; confirming calls getData,
     * and without a context nothing is shown.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.live_open -> {
                if (childFragmentManager.findFragmentByTag("TAG_CONFIRM") != null) {
                    return
                }
                val c = this.context ?: return
                ConfirmDialog.getInstance(R.string.live_open_title,
                        R.string.live_open_tips,
                        R.string.live_ok,
                        DialogInterface.OnClickListener { _, _ ->
                            getData()
                        },
                        R.string.live_cancel,
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .setColor(ContextCompat.getColor(c, R.color.live_121212),
                                ContextCompat.getColor(c, R.color.live_666666),
                                ContextCompat.getColor(c, R.color.live_FF6EA2),
                                ContextCompat.getColor(c, R.color.live_aaaaaa))
                        .show(childFragmentManager, "TAG_CONFIRM")
            }
            v?.id == R.id.live_switch_small -> kwSwitchCamera()
            v?.id == R.id.live_back -> kwBack()
        }
    }

    /**
     * Fills the live_push_url string resource's placeholder with an empty argument; the result
     * becomes the tag field of each report.
     */
    private fun generateTag(context: Context?): String {
        return String.format(context?.getString(R.string.live_push_url) ?: "", "")
    }

    /**
     * Toggles the debug overlay; onNetStatus writes stats into it only while it is visible.
     */
    override fun showLogInfo() {
        if (requireView().findViewById<TypeFaceTextView>(R.id.live_debug).visibility == View.GONE) {
            requireView().findViewById<TypeFaceTextView>(R.id.live_debug).visibility = View.VISIBLE
        } else {
            if (requireView().findViewById<TypeFaceTextView>(R.id.live_debug).visibility == View.VISIBLE) {
                requireView().findViewById<TypeFaceTextView>(R.id.live_debug).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Lifecycle actions are reported with code -1, a code with no entry in eventMap.
     */
    override fun postEvent(action: String) {
        kwPushException(-1, action)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Resets the UI to the preview on every resume, including a return from the background after
     * onStop stopped the push.
     */
    override fun onResume() {
        super.onResume()
        showPreview()
        hideCountDown()
        hideLive()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Stops the push only while it is active, but reports the background action every time.
     */
    override fun onStop() {
        super.onStop()
        if (mLivePusher?.isPushing == true) {
            mLivePusher?.stopPusher()
        }
        postEvent("用户进入后台")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearTXCloudVideoView()
        postEvent("用户离开直播页面")
        Events.unregister(this)
    }

    /**
     * Stops the push, detaches the listener so no further callbacks reach this fragment, closes
     * camera and mic, drops the pusher, then destroys the render view; the nullable view is used
     * because it may already be gone.
     */
    private fun clearTXCloudVideoView() {
        // 停止推流
        mLivePusher?.stopPusher()
        // 取消推流监听
        mLivePusher?.setPushListener(null)
        // 关闭摄像头采集视频和麦克风采集音频
        mLivePusher?.stopCameraPreview(true)
        mLivePusher = null
        // 停止视频渲染
        view?.findViewById<TXCloudVideoView>(R.id.pusher_tx_cloud_view)?.onDestroy()
    }

    override fun kwSwitchCamera() {
        mLivePusher?.switchCamera()
    }

    /**
     * Only beautyLevel is kept in the view model; initConfig later reuses it for all three filter
     * levels.
     */
    override fun kwBeauty(beautyLevel: Int, whiteningLevel: Int, ruddyLevel: Int) {
        viewModel?.beauty = beautyLevel
        mLivePusher?.config?.setBeautyFilter(beautyLevel, whiteningLevel, ruddyLevel)
    }

    /**
     * Packs one report with the tag, app code, live id, current stream URL, code as a string,
     * message and view id, and hands it to kibanaer; the listener calls this for every push event.
     */
    fun kwPushException(code: Int, msg: String?) {
        val json = JSONObject()
        json.put("tag", generateTag(context))
        json.put("appcode", KwLiveApplication.getAppCode())
        json.put("liveid", viewModel?.liveId)
        json.put("stream", rtmpURL)
        json.put("code", code.toString())
        json.put("msg", msg)
        json.put("viewid", viewId)
        KWInternal.getInstance().kibanaer.kwLivePushEvent(json)
    }

    /**
     * Any level is stored in mQualityLevel, but only 1, 2 and 3 change the pusher; a null event is
     * ignored.
     */
    fun onEventMainThread(event: KwLiveQualityEvent?) {
        if (event == null) {
            return
        }

        mQualityLevel = event.qualityLeval
        when (event.qualityLeval) {
            1 -> mLivePusher?.setVideoQuality(1, true, false)
            2 -> mLivePusher?.setVideoQuality(2, true, false)
            3 -> mLivePusher?.setVideoQuality(3, true, false)
        }
    }

    companion object {

        /**
         * liveId is set on the new instance and read later by getData when it requests the room
         * state.
         */
        fun getInstance(liveId: String?): KwLiveTxFragment {
            val fragment = KwLiveTxFragment()
            fragment.liveId = liveId
            return fragment
        }
    }

}
