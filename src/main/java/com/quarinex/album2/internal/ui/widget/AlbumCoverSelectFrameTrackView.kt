/*
 * A touch strip that slides a frame view sideways under the finger and seeks that frame's video to
 * the matching point. bindVideoPath passes the path and time callback to the inner frame.
 * setFrameLayout sizes that frame relative to a given width. Every touch goes to this view's own
 * handler instead of its children.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.quarinex.album2.R

class AlbumCoverSelectFrameTrackView @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var viewFrame: AlbumCoverSelectFrameView? = null

    init {
        View.inflate(context, R.layout.album_layout_cover_select_frame_track, this)
        viewFrame = findViewById(R.id.view_frame)
    }

    fun bindVideoPath(localUrl: String?, callback: ((Long) -> Unit)?) {
        viewFrame?.bindVideoPath(localUrl, callback)
    }

    fun setFrameLayout(width: Int, height: Int) {
        val layoutParams = viewFrame?.layoutParams
        // The width is scaled by 50.5/62, so a width of 124 gives a frame 101 wide.
        layoutParams?.width = (50.5f * width / 62).toInt()
        layoutParams?.height = height
        viewFrame?.layoutParams = layoutParams
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true keeps every touch, including touches over child views, for onTouchEvent.
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        layoutFrameView(event?.x ?: 0f)
        return true
    }

    // Moves the frame to the touch position and seeks the video proportionally
    private fun layoutFrameView(eventX: Float) {
        // left holds the frame's centre x, not its left edge. Example with a measuredWidth of 600
        // and a frameWidth of 100: x 300 centres the frame at 250, spanning 200..300, so the rate
        // is 200/500 = 0.4. x 50 clamps the centre to 50, giving rate 0. x 700 clamps it to 550,
        // giving rate 1.
        val frameWidth = viewFrame?.measuredWidth ?: 0
        val measuredWidth = measuredWidth
        val left = when {
            eventX < frameWidth -> frameWidth / 2
            eventX > measuredWidth -> measuredWidth - frameWidth / 2
            else -> (eventX - frameWidth / 2).toInt()
        }
        viewFrame?.layout(left - frameWidth / 2, 0, left + frameWidth / 2, measuredHeight)
        viewFrame?.seekVideo(((left - frameWidth / 2) * 1f) / (measuredWidth - frameWidth))
    }
}
