/*
 * Plays a local video in a VideoView, resizing the view to the video's aspect ratio once it is
 * prepared and reporting the duration. initVideoView must run first. Its prepared listener stores
 * the MediaPlayer that seekVideo needs, so a seek made before preparation does nothing. A null
 * path sets up nothing.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.widget.VideoView

class AlbumLocalVideoPreviewView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultAttr: Int = 0
) : VideoView(context, attributeSet, defaultAttr) {


    private var mediaPlayer: MediaPlayer? = null


    fun initVideoView(localUrl: String?, callback: ((Int) -> Unit)?) {

        localUrl?.let {
            val uri = Uri.parse(localUrl)
            this.setVideoURI(uri)
            // The order is fixed: fit the view size, report the duration in milliseconds, then
            // rewind to the start.
            this.setOnPreparedListener {
                mediaPlayer = it
                calVideoSize(it.videoWidth, it.videoHeight)
                callback?.invoke(it.duration)
                it.seekTo(0)
            }
        }

    }


    fun seekVideo(seekTime: Long) {
        // The long-offset seekTo with SEEK_CLOSEST exists from API 26 on. Older devices use the
        // int overload, so the time is truncated with toInt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer?.seekTo(seekTime, MediaPlayer.SEEK_CLOSEST)
        } else {
            mediaPlayer?.seekTo(seekTime.toInt())
        }
    }


    /**
     * Fits the video inside the view's current bounds while keeping its aspect ratio, using the
     * ratio height/width for both. For example, a 1080x1920 view has ratio 1.78 and a 1920x1080
     * video has ratio 0.5625. The view ratio is not smaller, so the width stays 1080 and the
     * height becomes 1080*1080/1920 = 607.
     */
    private fun calVideoSize(realWidth: Int, realHeight: Int) {
        val mWidth = width
        val mHeight = height
        val viewRatio = mHeight * 1f / mWidth
        val videoRatio = realHeight * 1f / realWidth
        // A video that is relatively taller than the view keeps the view height and gets a
        // narrower width.
        if (viewRatio < videoRatio) {
            val layoutParams = layoutParams
            layoutParams.height = mHeight
            layoutParams.width = (realWidth * 1f * mHeight / realHeight).toInt()
            setLayoutParams(layoutParams)
        } else {
            val layoutParams = layoutParams
            layoutParams.width = mWidth
            layoutParams.height = (realHeight * 1f * mWidth / realWidth).toInt()
            setLayoutParams(layoutParams)
        }
    }


}
