/*
 * Plays one local video in a VideoView. Taps toggle play and pause, and a play icon shows while
 * the video is stopped. newInstance sets the item and a playing-state callback as fields, and
 * play, pause and complete each update the icon and pass true or false to the callback. Playback
 * starts in onResume, pauses in onPause and is released in onStop. Once the video is prepared, the
 * view is resized to keep the video's aspect ratio.
 */
package com.quarinex.album2.internal.ui.preview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.utils.AlbumTrackerUtils
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show

class AlbumPreviewLocalVideoFragment : KidBaseFragment() {
    companion object {
        fun newInstance(item: MediaItem?, videoCallBack: ((Boolean) -> Unit)? = null, showController: Boolean? = false) = AlbumPreviewLocalVideoFragment().apply {
            this.media = item
            this.videoCallBack = videoCallBack
            this.showController = showController
        }
    }

    private var media: MediaItem? = null
    private var videoCallBack: ((Boolean) -> Unit)? = null
    private var videoView: VideoView? = null
    private var ivVideoPlay: ImageView? = null
    private var showController: Boolean? = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.album_fragment_preview_local_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoView = view.findViewById(R.id.video_view)
        ivVideoPlay = view.findViewById(R.id.img_video)
        view.findViewById<View>(R.id.root_view).setOnClickListener {
            if (videoView?.isPlaying == true) {
                pause()
            } else {
                play()
            }
            AlbumTrackerUtils.reportClickEvent("121013827", "200005")
        }
        // A non-empty localPath wins and is parsed into a Uri; otherwise the item's uri is used,
        // and with neither, no source is set.
        if (!media?.localPath.isNullOrEmpty()) {
            videoView?.setVideoURI(Uri.parse(media?.localPath))
        } else if (media?.uri != null) {
            videoView?.setVideoURI(media?.uri)
        }
        videoView?.setOnPreparedListener {
            calVideoSize(it.videoWidth, it.videoHeight)
        }
        videoView?.setOnCompletionListener {
            complete()
        }
    }

    private fun play() {
        videoView?.start()
        ivVideoPlay?.gone()
        videoCallBack?.invoke(true)
    }

    /**
     * Rewinds to the start, so the next tap plays from the beginning.
     */
    private fun complete() {
        videoView?.seekTo(0)
        ivVideoPlay?.show()
        videoCallBack?.invoke(false)
    }

    override fun onResume() {
        super.onResume()
        // A position past zero means playback stopped partway, so it resumes there; unlike play,
        // this branch hides the icon but does not notify the callback.
        if ((videoView?.currentPosition ?: 0) > 0) {
            videoView?.seekTo(videoView?.currentPosition ?: 0)
            videoView?.start()
            ivVideoPlay?.gone()
        } else {
            play()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing here also shows the icon and reports false to the callback.
        pause()
    }

    private fun pause() {
        videoView?.pause()
        ivVideoPlay?.show()
        videoCallBack?.invoke(false)
    }

    override fun onStop() {
        super.onStop()
        videoView?.stopPlayback()
    }

    private fun calVideoSize(realWidth: Int, realHeight: Int) {
        videoView?.also { view ->
            val width = view.width
            val height = view.height
            // Compares the height/width ratios of the view and the video. For a 1080x1920 view and
            // a 1920x1080 video, 1.78 is not below 0.56, so the width stays 1080 and the height
            // becomes 1080*1080/1920 = 607.
            if ((height * 1.0f/width) < (realHeight * 1.0f / realWidth)) {
                //高更长，按照高度满屏，左右居中处理
                val layoutParams = view.layoutParams
                layoutParams.height = height
                layoutParams.width = (height * 1.0f * realWidth / realHeight).toInt()
                view.layoutParams = layoutParams
            } else {
                //宽更长，按照宽度满屏，上下居中处理
                val layoutParams = view.layoutParams
                layoutParams.width = width
                layoutParams.height = (width * 1.0f * realHeight / realWidth).toInt()
                view.layoutParams = layoutParams
            }
        }
    }
}
