/*
 * A FrameLayout video player that runs playback through KWTXPlayerHelper on a TXCloudVideoView and
 * keeps two parallel control sets, suffixed S and L, in step. setData must be called first,
 * because it stores the URL and starts the player. After that, player callbacks drive the seek
 * bars, time labels and the selected (playing) state of the buttons. Tapping the video reveals the
 * title, a middle button and a sliding progress bar. A Handler message with what 500, posted 3000
 * ms later, hides them again. The host calls onPause and onDestroy to stop playback and clear the
 * pending hide.
 */
package com.lorlera.customapplication.ui.treasurebox

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.knowledgelibrary.view.TextThumbSeekBar
import com.quarinex.component.util.DeviceUtils
import com.quarinex.kwmodelvideoandimage.KWTXPlayerHelper
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * The view implements the player, click and seek-bar touch callbacks itself, so every listener
 * registered in the constructor points back to this instance.
 */
class RKTreasureBoxVideoView : FrameLayout, KWTXPlayerHelper.OnTXPlayerListener, View.OnClickListener,
    TextThumbSeekBar.SeekBarTouchListener {

    /**
     * Built in the constructor, bound to txCloudVideoView and reporting back to this view.
     */
    private var playerHelper: KWTXPlayerHelper
    private var tvTitle: TextView
    private var txCloudVideoView: TXCloudVideoView
    private var ivMiddleBtnS: ImageView
    private var ivMiddleBtnL: ImageView
    private var llProgressbarComponentS: View
    private var llProgressbarComponentL: View
    private var ivBottomLeftBtnS: ImageView
    private var sbS: TextThumbSeekBar
    private var tvTotalTimeS: TextView
    private var ivVideoHugeNormalS: ImageView
    private var ivBottomLeftBtnL: ImageView
    private var sbL: TextThumbSeekBar
    private var tvTotalTimeL: TextView
    /**
     * The current-time labels are nullable and are only written through safe calls in
     * onProgressChange.
     */
    private var tvCurrentTimeL: TextView?
    private var tvCurrentTimeS: TextView?
    private var ivVideoHugeNormalL: ImageView

    /**
     * Set only when setData receives a non-empty URL, and passed to resumePlayer when a paused
     * button is tapped.
     */
    private var mVideoUrl: String? = null
    private var mCoverUrl: String? = null
    /**
     * Either "1" or "2" selects how getVideoType decides the layout; any other value falls back to
     * "1-1".
     */
    private var videoOrientation = "1"
    /**
     * Stays null until setData runs, so enlarge-button clicks before then publish nothing.
     */
    private var enlargeOrEnsmallBtnLiveData: MutableLiveData<Boolean>? = null
    /**
     * Invoked when playStatus receives 504.
     */
    private var callback: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout is attached to this view before any findViewById call, so every lookup below
        // depends on it.
        LayoutInflater.from(context).inflate(R.layout.treasure_box_video_view, this, true)
        txCloudVideoView = findViewById(R.id.cloud_video_view)
        // Created only after txCloudVideoView is found, because the helper renders into it.
        playerHelper = KWTXPlayerHelper(context, txCloudVideoView, this)
        tvTitle = findViewById(R.id.tv_title)
        ivMiddleBtnS = findViewById(R.id.iv_middle_btn_s)
        ivMiddleBtnL = findViewById(R.id.iv_middle_btn_l)
        llProgressbarComponentS = findViewById(R.id.ll_progressbar_component_s)
        llProgressbarComponentL = findViewById(R.id.ll_progressbar_component_l)
        ivBottomLeftBtnS = findViewById(R.id.iv_bottom_left_btn_s)
        sbS = findViewById(R.id.sb_s)
        tvTotalTimeS = findViewById(R.id.tv_total_time_s)
        ivVideoHugeNormalS = findViewById(R.id.iv_video_huge_normal_s)
        ivBottomLeftBtnL = findViewById(R.id.iv_bottom_left_btn_l)
        sbS = findViewById(R.id.sb_s)
        sbL = findViewById(R.id.sb_l)
        tvTotalTimeL = findViewById(R.id.tv_total_time_l)
        tvCurrentTimeL = findViewById(R.id.tv_time_current_l)
        tvCurrentTimeS = findViewById(R.id.tv_time_current_s)
        ivVideoHugeNormalL = findViewById(R.id.iv_video_huge_normal_l)
        txCloudVideoView.setOnClickListener(this)
        ivMiddleBtnS.setOnClickListener(this)
        ivMiddleBtnL.setOnClickListener(this)
        ivBottomLeftBtnS.setOnClickListener(this)
        ivBottomLeftBtnL.setOnClickListener(this)
        ivVideoHugeNormalS.setOnClickListener(this)
        ivVideoHugeNormalL.setOnClickListener(this)
        sbS.setListener(this)
        sbL.setListener(this)
        // The safe cast makes the arrow a no-op unless the context is an RKTreasureBoxActivity.
        findViewById<ImageView>(R.id.iv_arrow)?.setOnClickListener {
            val activity = context as? RKTreasureBoxActivity
            activity?.finish()
        }
        this.setOnClickListener {
            setOnClick()
        }

        // The controls start hidden, so the first tap takes the reveal branch of setOnClick.
        hideAnimate()
    }

    /**
     * A value of 2 gives a 60dp top bar and an 18sp title; any other value gives 47dp and 13sp.
     */
    fun setTitle(requestedOrientation: Int) {
        if (requestedOrientation == 2) {
            findViewById<View>(R.id.view_top)?.layoutParams?.let {
                it.height = resources.getDimensionPixelOffset(R.dimen._60dp)
            }
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
        } else {
            findViewById<View>(R.id.view_top)?.layoutParams?.let {
                it.height = resources.getDimensionPixelOffset(R.dimen._47dp)
            }
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        }
    }

    /**
     * Acts as the auto-hide timer: message 500 hides the controls, and setOnClick and onClick
     * repost it while onDestroy removes it.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 500) {
                hideAnimate()
            }
        }
    }

    /**
     * Toggles the controls. If either middle button is visible, it hides everything. Because the
     * code only ever sets VISIBLE or GONE, the second branch runs whenever neither button is
     * visible.
     */
    fun setOnClick() {
        if (ivMiddleBtnS.visibility == View.VISIBLE || ivMiddleBtnL.visibility == View.VISIBLE) {
            hideAnimate()
        } else if (ivMiddleBtnS.visibility == View.GONE || ivMiddleBtnL.visibility == View.GONE) {
            tvTitle.visibility = View.VISIBLE
            // "1-1" and "2-1" use the S set and lift its bar by 40dp with the arrow hidden. "1-2"
            // and "2-2" use the L set, show the arrow and lift its bar by 60dp.
            when (getVideoType()) {
                "1-1" -> {
                    ivMiddleBtnS.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.GONE
                    ivMiddleBtnL.visibility = View.GONE
                    llProgressbarComponentS.animate()
                        .translationY(-resources.getDimensionPixelOffset(R.dimen._40dp).toFloat())
                        .setDuration(500).start()
                }
                "2-1" -> {
                    ivMiddleBtnS.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.GONE
                    ivMiddleBtnL.visibility = View.GONE
                    llProgressbarComponentS.animate()
                        .translationY(-resources.getDimensionPixelOffset(R.dimen._40dp).toFloat())
                        .setDuration(500).start()
                }
                "1-2" -> {
                    ivMiddleBtnL.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.VISIBLE
                    ivMiddleBtnS.visibility = View.GONE
                    llProgressbarComponentL.animate()
                        .translationY(-resources.getDimensionPixelOffset(R.dimen._60dp).toFloat())
                        .setDuration(500).start()
                }
                "2-2" -> {
                    ivMiddleBtnL.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.VISIBLE
                    ivMiddleBtnS.visibility = View.GONE
                    llProgressbarComponentL.animate()
                        .translationY(-resources.getDimensionPixelOffset(R.dimen._60dp).toFloat())
                        .setDuration(500).start()
                }
            }
            // Removing the pending message before reposting means only the latest tap's 3000 ms
            // countdown hides the controls.
            handler.removeMessages(500)
            handler.sendEmptyMessageDelayed(500, 3000)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cloud_video_view -> {
                setOnClick()
            }
            // A selected button means playing, as set by playOrPause(true). Tapping it pauses;
            // otherwise the player resumes with mVideoUrl. playOrPause then updates all four
            // buttons together.
            R.id.iv_bottom_left_btn_s,
            R.id.iv_bottom_left_btn_l,
            R.id.iv_middle_btn_s,
            R.id.iv_middle_btn_l,
            R.id.ll_progressbar_component_s,
            R.id.ll_progressbar_component_l -> {
                if (v.isSelected) {
                    playerHelper.pausePlayer()
                    playOrPause(false)
                } else {
                    playerHelper.resumePlayer(mVideoUrl)
                    playOrPause(true)
                }
                // Any play or pause tap restarts the 3000 ms hide countdown.
                handler.removeMessages(500)
                handler.sendEmptyMessageDelayed(500, 3000)
            }
            R.id.iv_video_huge_normal_s -> {
                // Publishes the button's current selected state, which normal() sets; this click
                // does not toggle that state.
                enlargeOrEnsmallBtnLiveData?.value = v.isSelected
                tvTitle.visibility = View.VISIBLE
                ivMiddleBtnS.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
                ivMiddleBtnL.visibility = View.GONE
                // The 10 ms duration snaps both bars back to rest almost at once.
                llProgressbarComponentS.animate().translationY(0F).setDuration(10).start()
                llProgressbarComponentL.animate().translationY(0F).setDuration(10).start()
            }
            R.id.iv_video_huge_normal_l -> {
                enlargeOrEnsmallBtnLiveData?.value = v.isSelected
                tvTitle.visibility = View.VISIBLE
                ivMiddleBtnS.visibility = View.GONE
                ivMiddleBtnL.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
                llProgressbarComponentS.animate().translationY(0F).setDuration(10).start()
                llProgressbarComponentL.animate().translationY(0F).setDuration(10).start()
            }
        }
    }

    /**
     * The first part comes from videoOrientation and the second from the current screen. For
     * example, with orientation "2", a screen height of 1920 and a view height of 1850, 1850 >
     * 1820 gives "2-2", while a view height of 1800 gives "2-1". A context that is not an Activity
     * always yields "1-1".
     */
    private fun getVideoType(): String {
        return if (context is Activity) {
            when (videoOrientation) {
                "1" -> {
                    val requestedOrientation = (context as Activity).requestedOrientation
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        "1-2"
                    } else {
                        "1-1"
                    }
                }
                "2" -> {
                    if (this.height > DeviceUtils.getScreenHeight() - 100) {
                        "2-2"
                    } else {
                        "2-1"
                    }
                }
                else -> {
                    "1-1"
                }
            }
        } else {
            "1-1"
        }
    }

    /**
     * Status 502 marks the controls as playing. Status 504 lowers both bars by 10px, shows the
     * title, runs the callback, marks the controls paused, tears the player down and zeroes the
     * seek bars.
     */
    override fun playStatus(status: Int) {
        when (status) {
            502 -> {
                playOrPause(true)
            }

            504 -> {
                llProgressbarComponentS.animate().translationY(10F).setDuration(500L).start()
                llProgressbarComponentL.animate().translationY(10F).setDuration(500L).start()
                tvTitle.visibility = View.VISIBLE
                callback?.invoke()
                playOrPause(false)
                // This clears the hide timer and destroys the player before the seek bars are
                // reset.
                onDestroy()
                sbS.progress = 0
                sbL.progress = 0
                // No hide message is posted here, so the middle button for the current layout
                // stays visible until the next tap.
                when (getVideoType()) {
                    "1-1", "2-1" -> {
                        ivMiddleBtnS.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.GONE
                        ivMiddleBtnL.visibility = View.GONE
                    }
                    "1-2", "2-2" -> {
                        ivMiddleBtnS.visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.VISIBLE
                        ivMiddleBtnL.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Holds the last value dragged by the user and is applied only when the drag ends.
     */
    private var progressFromUser = 0
    /**
     * While a drag is in progress, progress updates skip the seek bars so the thumb is not pulled
     * away from the finger. Each value is split by 60 into two zero-padded fields; for example,
     * 125 becomes "02:05".
     */
    override fun onProgressChange(progress: Int, loadingProgress: Int, totalDuration: Int) {
        if (!startTrackingTouch) {
            sbS.progress = progress
            sbL.progress = progress
        }
        tvTotalTimeS.text =
            String.format("%1\$02d:%2\$02d", totalDuration / 60, totalDuration % 60)
        tvTotalTimeL.text =
            String.format("%1\$02d:%2\$02d", totalDuration / 60, totalDuration % 60)
        tvCurrentTimeS?.text = String.format("%1\$02d:%2\$02d", progress / 60, progress % 60)
        tvCurrentTimeL?.text = String.format("%1\$02d:%2\$02d", progress / 60, progress % 60)
        // The loading progress is shown only on sbS, and both maximums follow totalDuration on
        // every update.
        sbS.secondaryProgress = loadingProgress
        sbS.max = totalDuration
        sbL.max = totalDuration
    }

    override fun onProgressChanged(progress: Int) {
        progressFromUser = progress
    }

    /**
     * Set by onStartTrackingTouch and cleared in onStopTrackingTouch; it gates seek-bar updates in
     * onProgressChange.
     */
    private var startTrackingTouch = false
    override fun onStartTrackingTouch() {
        startTrackingTouch = true
    }

    /**
     * Seeks to the stored drag value, then clears the flag so player progress updates the bars
     * again.
     */
    override fun onStopTrackingTouch() {
        playerHelper.seekTo(progressFromUser.toFloat())
        startTrackingTouch = false
    }

    /**
     * The title, orientation and LiveData are stored even when the URL is empty. In that case a
     * toast is shown and the method returns before the player starts or the callback is stored.
     */
    fun setData(
        title: String?, videoUrl: String?, coverUrl: String?,
        orientation: String,
        liveData: MutableLiveData<Boolean>,
        callback: (() -> Unit)
    ) {
        this.enlargeOrEnsmallBtnLiveData = liveData
        tvTitle.text = title
        videoOrientation = orientation
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(context, "视频地址不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        this.mVideoUrl = videoUrl
        this.mCoverUrl = coverUrl
        playerHelper.startPlayer(videoUrl)
        this.callback = callback
    }

    /**
     * Marks both enlarge buttons unselected.
     */
    fun normalVideo() {
        normal(false)
    }

    /**
     * Marks both enlarge buttons selected.
     */
    fun fullScreenVideo() {
        normal(true)
    }

    /**
     * Only the selected state changes; onClick later publishes that state through the LiveData.
     */
    fun normal(isNormal: Boolean) {
        ivVideoHugeNormalL?.isSelected = isNormal
        ivVideoHugeNormalS?.isSelected = isNormal
    }


    /**
     * Returns the S bar to 0 after setOnClick lifted it by 40dp, and pushes the L bar down by
     * 60dp, the distance setOnClick lifts it. Both middle buttons become GONE, which setOnClick
     * relies on to choose its reveal branch.
     */
    private fun hideAnimate() {
        tvTitle.visibility = View.GONE
        findViewById<ImageView?>(R.id.iv_arrow)?.visibility = View.GONE
        llProgressbarComponentS.animate().translationY(0F).setDuration(500).start()
        llProgressbarComponentL.animate()
            .translationY(resources.getDimensionPixelOffset(R.dimen._60dp).toFloat())
            .setDuration(500).start()
        ivMiddleBtnS.visibility = View.GONE
        ivMiddleBtnL.visibility = View.GONE
    }

    /**
     * Keeps all four play/pause buttons in the same selected state, which onClick reads to choose
     * between pause and resume.
     */
    private fun playOrPause(isPlay: Boolean) {
        ivMiddleBtnS.isSelected = isPlay
        ivMiddleBtnL.isSelected = isPlay
        ivBottomLeftBtnS.isSelected = isPlay
        ivBottomLeftBtnL.isSelected = isPlay
    }

    /**
     * For the host to call when the screen pauses; playback stops and the buttons show paused.
     */
    fun onPause() {
        playerHelper.pausePlayer()
        playOrPause(false)
    }

    /**
     * Removing pending message 500 stops a queued hide from running after the player is destroyed;
     * playStatus 504 also calls this.
     */
    fun onDestroy() {
        handler.removeMessages(500)
        playerHelper.destroyPlayer()
    }
}
