/*
 * A bordered frame holding a VideoView that shows a local video and can seek to any fraction of
 * its length. bindVideoPath loads the video. When the player is prepared, the view keeps the
 * MediaPlayer, seeks to the start and resizes the VideoView to the video's aspect ratio. seekVideo
 * reports the chosen time through the stored callback and then moves the kept player there.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.quarinex.album2.R

class AlbumCoverSelectFrameView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var videoView: VideoView? = null
    private var mediaPlayer: MediaPlayer? = null
    private var callback: ((Long) -> Unit)? = null

    init {
        View.inflate(context, R.layout.album_layout_cover_select_frame, this)
        videoView = findViewById(R.id.video_view_frame)
        setBackgroundResource(R.drawable.album_solid_media_track_frame_bg)
    }

    fun bindVideoPath(localUrl: String?, callback: ((Long) -> Unit)?) {
        this.callback = callback
        localUrl?.let { videoView?.run {
            setVideoURI(Uri.parse(localUrl))
            // mediaPlayer is set only here, so seeks before preparation do not move the player.
            setOnPreparedListener {
                mediaPlayer = it
                it.seekTo(0)
                resetVideoParams(it.videoWidth, it.videoHeight)
            }

        } }
    }

    private fun resetVideoParams(videoWidth: Int, videoHeight: Int) {
        val height = height

        // The video's width follows this view's height. A height of 124 gives a width of 93, and a
        // 1920x1080 video is then 93*1080/1920, about 52, tall.
        val videoWidthNew = height * 46.5f / 62
        val videoHeightNew = videoWidthNew * videoHeight / videoWidth
        val params = videoView?.layoutParams
        params?.width = videoWidthNew.toInt()
        params?.height = videoHeightNew.toInt()
        videoView?.layoutParams = params
    }

    fun seekVideo(rate: Float) {
        // While the duration is not positive, nothing happens, not even the callback. A rate of
        // 0.4 on a 10000 ms video gives a time of 4000.
        videoView?.takeIf { it.duration > 0 }?.let {
            val time = (it.duration * rate).toLong()
            callback?.invoke(time)
            // SEEK_CLOSEST, available from API 26, seeks to the closest frame instead of a sync
            // frame. Older versions take an Int millisecond position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer?.seekTo(time, MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer?.seekTo(time.toInt())
            }
        }
    }
}
