/*
 * Shows a video's frames as a horizontal strip that the user cannot scroll. It sizes each frame
 * from the container height, asks MediaUtils for enough frames to cover the width, and hands the
 * bitmaps and frame size to the adapter.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.album2.internal.utils.MediaUtils
import kotlin.math.ceil

class AlbumVideoCoverRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null, defaultAttr: Int = 0
) :
    RecyclerView(context, attributeSet, defaultAttr) {

    init {
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            // Turning off horizontal scrolling stops the user dragging the strip.
            override fun canScrollHorizontally(): Boolean = false
        }
        adapter = AlbumVideoCoverAdapter()
    }

    fun fillVideoCover(
        videoPath: String,
        duration: Int,
        containerWidth: Int,
        containerHeight: Int
    ) {
        // each frame keeps a 46.5:62 width-to-height ratio
        val imgWidth = containerHeight * 46.5f / 62.0f
        // For example, a height of 62 gives a frame width of 46.5, so a width of 300 gives 6.45
        // frames, rounded up to 7 so the strip is fully covered.
        val frameCount = ceil((containerWidth / imgWidth).toDouble()).toInt()
        MediaUtils.getAllVideoFrames(context, videoPath, duration, frameCount) { result ->
            (adapter as? AlbumVideoCoverAdapter)?.run {
                this.imgList = result?.toMutableList()
                // The width is truncated here, so 46.5 becomes 46.
                this.imgWidth = imgWidth.toInt()
                this.imgHeight = containerHeight
                notifyDataSetChanged()
            }
        }
    }
}
