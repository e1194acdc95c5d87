/*
 * Lets the user pick a cover for a local video, either by scrubbing a frame track that seeks the
 * preview player or by choosing one image from the album. onCreate reads the video path from the
 * intent, and initView wires the views; the player's duration callback fills the thumbnail strip
 * once the background view has a measured size. The shared state is selectedMedia:
 * switchSelectedMode swaps between the image preview and the video-and-track UI based on it.
 * selectComplete then builds either the chosen image or a frame from the current playback position
 * into a MediaItem, passes it to the SelectionSpec result callback and finishes.
 */
package com.quarinex.album2.internal.ui.cover

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope

import com.quarinex.album2.KwAlbum
import com.quarinex.album2.MimeType
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.ui.widget.AlbumCoverSelectFrameTrackView
import com.quarinex.album2.internal.ui.widget.AlbumLocalVideoPreviewView
import com.quarinex.album2.internal.ui.widget.AlbumVideoCoverRecyclerView
import com.quarinex.album2.internal.utils.MediaUtils
import com.quarinex.album2.internal.utils.PathUtils
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.util.StatusBarUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 视频封面选择页
 */
class AlbumVideoCoverSelectActivity : KidBaseActivity() {
    private var videoView: AlbumLocalVideoPreviewView? = null
    private var videoPath: String? = null
    private var coverListView: AlbumVideoCoverRecyclerView? = null
    private var ivCoverSelect: ImageView? = null
    private var ivCoverSelectDelete: ImageView? = null
    private var viewCoverBg: View? = null
    private var coverTrackView: AlbumCoverSelectFrameTrackView? = null
    private var viewCoverTrack: CardView? = null
    private var viewTrackMask: View? = null
    private var ivImagePreview: ImageView? = null
    private var tvCoverSelectTip: TextView? = null

    /**
     * A non-null value means image mode. It is set by the album picker, cleared by the delete
     * button, and read by switchSelectedMode and selectComplete.
     */
    private var selectedMedia: MediaItem? = null
    /**
     * Copied from the SelectionSpec singleton in onCreate and called with a one-item list when the
     * user completes.
     */
    private var resultList: ((List<MediaItem>) -> Unit)? = null

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or blank path cancels before setContentView, so no view is inflated and
        // initView never runs.
        val videoPath: String? = intent?.getStringExtra("extra_album_media_local_path")
        if (videoPath.isNullOrBlank()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        setContentView(R.layout.album_activity_video_cover_select)
        this.videoPath = videoPath
        resultList = SelectionSpec.getInstance().resultList
        initView()
    }

    private fun initView() {
        videoView = findViewById(R.id.video_view)
        coverListView = findViewById(R.id.cover_recycler_view)
        ivCoverSelect = findViewById(R.id.iv_cover_select)
        ivCoverSelectDelete = findViewById(R.id.iv_cover_select_delete)
        viewCoverBg = findViewById(R.id.view_cover_select_bg)
        coverTrackView = findViewById(R.id.cover_track_view)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack?.setOnClickListener {
            finish()
        }
        val tvComplete = findViewById<TextView>(R.id.tv_complete)
        tvComplete?.setOnClickListener {
            selectComplete()
        }
        // Runs when the player reports the duration. If the cover background has not been laid out
        // yet (measured width or height of 0), the strip is not filled and the track layout is not
        // set. setFrameLayout receives the background's measured height for both arguments.
        videoView?.initVideoView(videoPath) { duration ->
            val coverBg = viewCoverBg
            if (coverBg != null && coverBg.measuredWidth > 0 && coverBg.measuredHeight > 0) {
                coverListView?.fillVideoCover(
                    videoPath ?: "", duration, coverBg.measuredWidth, coverBg.measuredHeight
                )
                coverTrackView?.setFrameLayout(coverBg.getMeasuredHeight(), coverBg.getMeasuredHeight())
            }
        }

        // The track reports a position, which is compared directly with the player's duration. The
        // player seeks only when that value is below the duration, so a position at or past the
        // end is ignored.
        coverTrackView?.bindVideoPath(videoPath) { second ->
            val videoView = videoView
            if (videoView != null && videoView.getDuration() > second) {
                videoView.seekVideo(second)
            }
        }
        ivCoverSelect?.setOnClickListener {
            // Opens the album limited to a single image with no preview or filter. Only a
            // non-empty result replaces selectedMedia, and only its first item is used.
            KwAlbum.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .canPreview(false)
                .hideFilter(true)
                .editResult { item ->
                    if (!item.isNullOrEmpty()) {
                        selectedMedia = item[0]
                        switchSelectedMode()
                    }
                }
                .request()
        }
        // Clearing the image returns the screen to video-frame mode.
        ivCoverSelectDelete?.setOnClickListener {
            selectedMedia = null
            switchSelectedMode()
        }
        viewCoverTrack = findViewById(R.id.view_cover_track)
        viewTrackMask = findViewById(R.id.view_track_mask)
        ivImagePreview = findViewById(R.id.image_preview)
        tvCoverSelectTip = findViewById(R.id.tv_select_tip)
    }

    /**
     * Every view toggled here uses a null-safe call, so calling this before initView has bound the
     * views changes nothing.
     */
    fun switchSelectedMode() {
        val selected = selectedMedia
        if (selected != null) {
            ivCoverSelect?.setImageURI(selected.getContentUri())
            ivCoverSelectDelete?.show()
            ivImagePreview?.show()
            ivImagePreview?.setImageURI(selected.getContentUri())
            videoView?.gone()
            setTrackVisibility(false)
            tvCoverSelectTip?.setText(R.string.album_select_tip)
        } else {
            ivCoverSelect?.setImageResource(R.drawable.album_icon_cover_select_upload)
            ivCoverSelectDelete?.gone()
            ivImagePreview?.gone()
            videoView?.show()
            setTrackVisibility(true)
            tvCoverSelectTip?.setText(R.string.album_scroll_select_tip)
        }
    }

    private fun setTrackVisibility(show: Boolean) {
        if (show) {
            viewCoverBg?.show()
            viewTrackMask?.show()
            viewCoverTrack?.show()
            coverTrackView?.show()
        } else {
            viewCoverBg?.gone()
            viewTrackMask?.gone()
            viewCoverTrack?.gone()
            coverTrackView?.gone()
        }
    }

    private fun selectComplete() {
        // The loading indicator is always hidden and the screen finished inside the callbacks
        // below. When the built item is null, resultList is not called and the screen still
        // closes.
        showLoadingProgress()
        if (selectedMedia != null) {
            buildSelectedMedia { item: MediaItem? ->
                if (item != null) {
                    resultList?.invoke(listOf(item))
                }
                hideLoadingProgress()
                finish()
            }
        } else {
            buildCoverMedia { item: MediaItem? ->
                if (item != null) {
                    resultList?.invoke(listOf(item))
                }
                hideLoadingProgress()
                finish()
            }
        }
    }

    private fun buildSelectedMedia(callback: (MediaItem?) -> Unit) {
        val media = selectedMedia
        // launchWhenResumed returns a non-null Job, so the right side of the condition is always
        // false. callback(null) runs only when media is null; otherwise the block waits until the
        // activity is resumed before resolving the file.
        if (media == null || lifecycleScope.launchWhenResumed {
                val item = withContext(Dispatchers.IO) {
                    // The content URI is resolved to a file path on the IO dispatcher. If no path
                    // is found, the callback receives null.
                    val path = PathUtils.getPath(this@AlbumVideoCoverSelectActivity, media.getContentUri())
                    if (path != null) {
                        media.localPath = path
                        // The image is decoded here only to read its size. If decoding returns
                        // null, the item keeps its previous width and height, while localPath is
                        // still updated on this same object.
                        val options = BitmapFactory.decodeFile(path)
                        if (options != null) {
                            media.width = options.getWidth()
                            media.height = options.getHeight()
                        }
                        media
                    } else {
                        null
                    }
                }
                // This runs back on the lifecycle scope's dispatcher after the IO work returns, so
                // the callback can touch views and finish the activity.
                callback(item)
            } == null) {
            callback(null)
        }
    }

    private fun buildCoverMedia(callback: (MediaItem?) -> Unit) {
        val videoPath = videoPath
        // Uses the same pattern as buildSelectedMedia: callback(null) is reached only when no
        // video path was stored.
        if (videoPath == null || lifecycleScope.launchWhenResumed {
                // 以当前播放位置的视频帧作为封面
                val triple: Triple<String, Int, Int> = withContext(Dispatchers.IO) {
                    // Without a player the position stays 0, so the first frame is captured.
                    var duration: Long = 0
                    if (videoView != null) {
                        duration = videoView!!.getCurrentPosition().toLong()
                    }
                    val coverBitmap = MediaUtils.getVideoSpecialFrameByPath(videoPath, duration)
                    // If frame extraction fails, nothing is saved, and the triple falls back to an
                    // empty path with a zero width and height.
                    val coverPath = if (coverBitmap != null) MediaUtils.saveBmpToFile(this@AlbumVideoCoverSelectActivity, coverBitmap) else null
                    Triple(coverPath ?: "", coverBitmap?.width ?: 0, coverBitmap?.height ?: 0)
                }
                callback(MediaItem.buildFromCoverSelect(triple.first, triple.second, triple.third))
            } == null) {
            callback(null)
        }
    }
}
