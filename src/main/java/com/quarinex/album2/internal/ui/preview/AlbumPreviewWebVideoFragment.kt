/*
 * Shows a single web video in the album preview using the Tencent TXVodPlayer, with a cover image,
 * play/pause button, mute toggle, seek bar and a remaining-time label. A small state machine in
 * videoState (STOP, PLAY, PAUSE) decides what a tap on the play button does, and the player's
 * event listener feeds progress back into the seek bar and label. Lifecycle callbacks drive the
 * player: onResume auto-plays from STOP on Wi-Fi, onPause pauses, onStop resets to STOP, and
 * onDestroy releases the player. Tapping the root view fades the controls in or out and reports
 * the new visibility through SelectionSpec.
 */
package com.quarinex.album2.internal.ui.preview

import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.utils.AlbumTrackerUtils
import com.quarinex.album2.internal.utils.PreferencesUtil
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.file.KWFileUtils
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.DeviceUtils
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class AlbumPreviewWebVideoFragment : KidBaseFragment() {

    companion object {
        /**
         * STOP means no stream is loaded and the cover is shown; PAUSE means the stream is loaded
         * but halted, so it can resume from its position.
         */
        enum class VideoState {
            VIDEO_STATE_PLAY,
            VIDEO_STATE_PAUSE,
            VIDEO_STATE_STOP
        }

        /**
         * A null bottomHeight becomes 0, which makes initProgressMargin fall back to a margin
         * derived from the screen width.
         */
        fun newInstance(item: MediaItem?, bottomHeight: Int?=0): AlbumPreviewWebVideoFragment {
            return AlbumPreviewWebVideoFragment().apply {
                this.media = item
                this.bottomHeight = bottomHeight ?: 0
            }
        }
    }

    private val selectionSpec = SelectionSpec.getInstance()
    private var media: MediaItem? = null
    private var bottomHeight: Int = 0
    private var videoView: TXCloudVideoView? = null
    private var ivCover: ImageView? = null
    private var ivVoice: ImageView? = null
    private var ivVideoPlay: ImageView? = null
    private var tvCurProgress: TextView? = null
    private var seekBar: SeekBar? = null
    private var viewProgress: View? = null
    private var playerEvent: Int = -1
    /**
     * Starting at STOP means the first tap or the first onResume on Wi-Fi loads the stream from
     * the beginning.
     */
    private var videoState = VideoState.VIDEO_STATE_STOP


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.album_fragment_preview_web_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any tap on the background toggles the control overlay rather than playback.
        view.findViewById<View>(R.id.root_view).setOnClickListener { handleWidget() }
        ivCover = view.findViewById(R.id.iv_cover)
        ivVideoPlay = view.findViewById(R.id.iv_play)
        videoView = view.findViewById(R.id.video_view)

        //加载视频封面
        media?.videoCoverDisplayPath?.takeIf { it.isNotBlank() }?.let {
            // The cover is shown only for a non-blank path; otherwise it keeps the visibility
            // given by the layout.
            ivCover?.show()
            GlideLoader.displayAsBitmap(view.context, it, ivCover, placeholR = R.color.transparent)
        }

        ivVideoPlay?.setOnClickListener {
            clickPlay()
            AlbumTrackerUtils.reportClickEvent("121013828", "200002")
        }
        // Unselected matches the stopped state; setPlayState keeps selection and icon in step
        // afterwards.
        ivVideoPlay?.isSelected = false

        ivVoice = view.findViewById(R.id.iv_voice)
        ivVoice?.setOnClickListener {
            // Selected means sound is on, as set by setVideoMute, so this branch flips the current
            // mute state.
            if (ivVoice?.isSelected == true) {
                setVideoMute(true)
            } else {
                setVideoMute(false)
            }
            AlbumTrackerUtils.reportClickEvent("121013828", "200003")
        }

        seekBar = view.findViewById(R.id.seek_bar)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player; progress set from PLAY_PROGRESS events arrives
                // with fromUser false, so those updates do not seek back into the player.
                if (fromUser) {
                    mLivePlayer?.seek(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        tvCurProgress = view.findViewById(R.id.tv_cur_progress)
        tvCurProgress?.text = DateUtils.formatElapsedTime(0)

        viewProgress = view.findViewById(R.id.view_progress)

        // The seek bar starts disabled because no stream is loaded until playVideo runs.
        initProgressMargin()
        initPlayer()
        setSeekBarClickable(false)
    }

    private fun clickPlay(){
        when(videoState) {
            VideoState.VIDEO_STATE_STOP -> playVideo()
            VideoState.VIDEO_STATE_PLAY -> pauseVideo()
            VideoState.VIDEO_STATE_PAUSE -> resumeVideo()
        }
    }

    private fun initProgressMargin() {
        // With no bottom height, a 1080-pixel-wide screen gives 1080 * 2 / 15 = 144 pixels of
        // bottom margin.
        val bottomMargin = if (bottomHeight > 0) {
            bottomHeight
        }else {
            (DeviceUtils.getScreenWidth() * 2f / 15).toInt()
        }

        (viewProgress?.parent as? ConstraintLayout)?.let { parent ->
            viewProgress?.also {
                // Cloning copies the parent's current constraints so only the bottom margin of the
                // progress view changes when the set is applied back.
                val layoutSet = ConstraintSet()
                layoutSet.clone(parent)
                layoutSet.setMargin(it.id, ConstraintSet.BOTTOM, bottomMargin)
                layoutSet.applyTo(parent)
            }
        }
    }

    private fun initPlayer() {
        // Without an attached context no player is created, leaving mLivePlayer null so later
        // calls skip or retry creation.
        context ?: return

        mLivePlayer = TXVodPlayer(context)
        mLivePlayer?.setPlayerView(videoView)
        mLivePlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        mLivePlayer?.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
        val config = TXVodPlayConfig()
        config.setCacheFolderPath( KWFileUtils.getExternalFilesPath(context!!) + "video/")
        config.setMaxCacheItems(2)
        // Called after the player exists so setMute reaches it; playback therefore always starts
        // muted with the sound-off icon.
        setVideoMute(true)
        mLivePlayer?.setConfig(config)
        playerEvent = TXLiveConstants.PLAY_EVT_PLAY_END
        mLivePlayer?.setPlayListener(object : ITXLivePlayListener {
            override fun onPlayEvent(event: Int, param: Bundle?) {
                when (event) {
                    TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME -> {
                        playerEvent = TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME
                    }
                    TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                        playerEvent = TXLiveConstants.PLAY_EVT_PLAY_PROGRESS
                        // Missing values fall back to 0; with duration 90 and progress 30 the
                        // label shows formatElapsedTime(60), i.e. "01:00" remaining.
                        val progress = param?.getInt("EVT_PLAY_PROGRESS") ?: 0
                        val duration = param?.getInt("EVT_PLAY_DURATION") ?: 0
                        seekBar?.max = duration
                        seekBar?.progress = progress
                        tvCurProgress?.text = DateUtils.formatElapsedTime((duration - progress).toLong())
                    }
                    TXLiveConstants.PLAY_EVT_PLAY_END -> {
                        playerEvent = TXLiveConstants.PLAY_EVT_PLAY_END
                        // Reaching the end resets to STOP, so the next tap replays from the start
                        // instead of resuming.
                        stopVideo()
                    }
                }
            }

            override fun onNetStatus(status: Bundle?) {

            }

        })
    }

    private fun playVideo() {
        // Everything inside runs only once the network check passes, which may be later, after the
        // dialog is confirmed.
        judgeNetwork {
            if (mLivePlayer == null) {
                initPlayer()
            }
            // Prevents restarting a stream that is already running.
            if (mLivePlayer?.isPlaying == true) {
                return@judgeNetwork
            }

            ivCover?.gone()
            // Position and bar are reset before startPlay so a replay after stopVideo begins at
            // zero.
            mLivePlayer?.seek(0)
            seekBar?.progress = 0
            mLivePlayer?.startPlay(media?.url)
            setPlayState(true)
            videoState = VideoState.VIDEO_STATE_PLAY

            setSeekBarClickable(true)
        }
    }

    private fun judgeNetwork(callback: (() -> Unit)?) {
        // Once the user has accepted the mobile-data hint, the callback runs at once on any
        // network.
        if (PreferencesUtil.getIgnoreNetworkHint(context)) {
            callback?.invoke()
            return
        }

        // On a non-Wi-Fi network the callback runs only from the dialog's confirm button, which
        // also stores the flag; cancel has no listener, so nothing plays.
        if (!DeviceUtils.isWifi(context)) {
            context?.let { context ->
                ConfirmDialog.getInstance(context.getString(R.string.album_product_video_no_wifi_hint),
                        context.getString(R.string.album_ok), DialogInterface.OnClickListener { _, _ ->
                    PreferencesUtil.setIgnoreNetworkHint(this@AlbumPreviewWebVideoFragment.context, true)
                    callback?.invoke()
                }, context.getString(R.string.album_cancel), null).show((context as KidBaseActivity).supportFragmentManager, null)
            }
        } else {
            callback?.invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-play happens only from STOP and only on Wi-Fi; on other networks the user must tap
        // play and pass the network dialog.
        if (videoState == VideoState.VIDEO_STATE_STOP && DeviceUtils.isWifi(context)) {
            clickPlay()
        }
    }

    /**
     * Unlike playVideo, this continues the loaded stream from its paused position without a
     * network check.
     */
    private fun resumeVideo() {
        mLivePlayer?.resume()
        videoState = VideoState.VIDEO_STATE_PLAY
        setPlayState(true)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground pauses, so if the fragment is resumed before onStop, the play
        // button resumes rather than restarts.
        pauseVideo()
    }

    fun pauseVideo() {
        // Without a player there is nothing to pause and videoState is left unchanged.
        if (mLivePlayer == null) {
            return
        }
        videoState = VideoState.VIDEO_STATE_PAUSE
        mLivePlayer?.pause()
        setPlayState(false)
    }

    override fun onStop() {
        super.onStop()
        // onStop resets fully to STOP, so a later onResume on Wi-Fi restarts the video from the
        // beginning.
        stopVideo()
    }

    fun stopVideo() {
        if (mLivePlayer == null) {
            return
        }
        // Restores the cover, position, label and disabled seek bar so the view looks as it did
        // before the first play.
        ivCover?.show()
        seekBar?.progress = 0
        mLivePlayer?.seek(0)
        tvCurProgress?.text = DateUtils.formatElapsedTime(0)
        videoState = VideoState.VIDEO_STATE_STOP
        mLivePlayer?.stopPlay(true)
        setPlayState(false)
        setSeekBarClickable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the stream and destroys the video view only if a player was created.
        if (mLivePlayer != null) {
            mLivePlayer?.stopPlay(true)
            videoView?.onDestroy()
        }
    }

    /**
     * Mute state is shown through both the icon and ivVoice's selection, which the click listener
     * reads to decide the next toggle.
     */
    private fun setVideoMute(mute: Boolean) {
        if (mute) {
            mLivePlayer?.setMute(true)
            ivVoice?.isSelected = false
            ivVoice?.setImageResource(R.drawable.album_icon_web_video_off)
        } else {
            mLivePlayer?.setMute(false)
            ivVoice?.isSelected = true
            ivVoice?.setImageResource(R.drawable.album_icon_web_video_on)
        }
    }

    /**
     * Selection and icon both follow the playing state; true shows the pause icon.
     */
    private fun setPlayState(play: Boolean) {
        if (play) {
            ivVideoPlay?.isSelected = true
            ivVideoPlay?.setImageResource(R.drawable.album_icon_web_video_pause)
        } else {
            ivVideoPlay?.isSelected = false
            ivVideoPlay?.setImageResource(R.drawable.album_icon_web_video_play)
        }
    }

    /**
     * Created in initPlayer and recreated in playVideo when still null.
     */
    private var mLivePlayer: TXVodPlayer? = null

    /**
     * While stopped the seek bar is disabled, so no seek can be sent to a player with no loaded
     * stream.
     */
    private fun setSeekBarClickable(clickable: Boolean) {
        seekBar?.isClickable = clickable
        seekBar?.isEnabled = clickable
        seekBar?.isSelected = clickable
        seekBar?.isFocusable = clickable
    }
    /**
     * True while the controls are visible; flipped after each toggle in handleWidget.
     */
    private var showToolBar = true

    private fun handleWidget() {
        if (showToolBar) {
            collapseToolBar()
            // The callback receives the new visibility, false when hiding, so other screens can
            // hide their widgets in step.
            selectionSpec.detailShowWidgetCallBack?.invoke(false)
        }else {
            expandToolBar()
            selectionSpec.detailShowWidgetCallBack?.invoke(true)
        }
        showToolBar = !showToolBar
    }

    private fun expandToolBar() {
        // The progress background returns to 0.6 alpha rather than fully opaque, unlike the other
        // controls.
        viewProgress?.animate()?.alpha(0.6f)?.setDuration(150)?.start()
        ivVoice?.animate()?.alpha(1f)?.setDuration(150)?.start()
        tvCurProgress?.animate()?.alpha(1f)?.setDuration(150)?.start()
        ivVideoPlay?.animate()?.alpha(1f)?.setDuration(150)?.start()
        seekBar?.animate()?.alpha(1f)?.setDuration(150)?.start()
    }

    private fun collapseToolBar() {
        // Controls are faded to zero alpha over 150 ms rather than set to gone.
        viewProgress?.animate()?.alpha(0f)?.setDuration(150)?.start()
        ivVoice?.animate()?.alpha(0f)?.setDuration(150)?.start()
        tvCurProgress?.animate()?.alpha(0f)?.setDuration(150)?.start()
        ivVideoPlay?.animate()?.alpha(0f)?.setDuration(150)?.start()
        seekBar?.animate()?.alpha(0f)?.setDuration(150)?.start()
    }
}
