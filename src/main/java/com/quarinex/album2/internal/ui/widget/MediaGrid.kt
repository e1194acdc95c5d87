package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec

/** One cell of the media grid: thumbnail, check circle, GIF tag, video length and uploaded mark. */
class MediaGrid @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SquareFrameLayout(context, attrs), View.OnClickListener {
    private val thumbnail: ImageView
    private val checkView: AlbumCheckView
    private val gifTag: View
    private val videoDuration: TextView
    private val hasUpload: View
    private var media: MediaItem? = null
    private var preBindInfo: PreBindInfo? = null
    private var listener: OnMediaGridClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.album_media_grid_content, this, true)
        thumbnail = findViewById(R.id.media_thumbnail)
        checkView = findViewById(R.id.check_view)
        gifTag = findViewById(R.id.gif)
        videoDuration = findViewById(R.id.video_duration)
        hasUpload = findViewById(R.id.iv_has_upload)
        thumbnail.setOnClickListener(this)
        checkView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val item = media ?: return
        if (v === thumbnail) {
            listener?.onThumbnailClicked(thumbnail, item, preBindInfo?.viewHolder)
        } else if (v === checkView) {
            listener?.onCheckViewClicked(checkView, item, preBindInfo?.viewHolder)
        }
    }

    fun preBindMedia(info: PreBindInfo) {
        preBindInfo = info
    }

    fun bindMedia(item: MediaItem) {
        media = item
        gifTag.visibility = if (item.isGif) View.VISIBLE else View.GONE
        hasUpload.visibility = if (item.hasUploaded()) View.VISIBLE else View.GONE
        if (item.isVideo) {
            videoDuration.visibility = View.VISIBLE
            videoDuration.text = DateUtils.formatElapsedTime(item.duration / 1000)
        } else {
            videoDuration.visibility = View.GONE
        }
        val resize = preBindInfo?.resize ?: 0
        val placeholder = ContextCompat.getDrawable(context, R.color.album_color_f9f9f9)
        if (item.isGif) {
            SelectionSpec.getInstance().imageEngine?.loadGifThumbnail(context, resize, placeholder, thumbnail, item.contentUri)
        } else {
            SelectionSpec.getInstance().imageEngine?.loadThumbnail(context, resize, placeholder, thumbnail, item.contentUri)
        }
    }

    fun setCheckedNum(checkedNum: Int) {
        checkView.setCheckedNum(checkedNum)
    }

    fun setChecked(checked: Boolean) {
        checkView.setChecked(checked)
    }

    fun setOnMediaGridClickListener(listener: OnMediaGridClickListener?) {
        this.listener = listener
    }

    interface OnMediaGridClickListener {
        fun onThumbnailClicked(thumbnail: ImageView, item: MediaItem, holder: RecyclerView.ViewHolder?)

        fun onCheckViewClicked(checkView: AlbumCheckView, item: MediaItem, holder: RecyclerView.ViewHolder?)
    }

    class PreBindInfo(val resize: Int, val checkViewCountable: Boolean, val viewHolder: RecyclerView.ViewHolder?)
}
