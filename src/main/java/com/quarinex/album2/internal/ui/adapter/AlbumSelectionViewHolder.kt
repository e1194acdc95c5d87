/*
 * Binds one selected media item into a small tile with a background marker, a thumbnail and, for
 * videos, a duration label. bindDate stores the item, so the click listener set up in init always
 * reports the item most recently bound, or null before the first bind. The private setters do the
 * actual view work and are called in a fixed order for each bind.
 */
package com.quarinex.album2.internal.ui.adapter

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.invisible
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader

class AlbumSelectionViewHolder(
    val view : View,
    val callback : ((MediaItem?) -> Unit)?
) : RecyclerView.ViewHolder(view) {

    /**
     * The views are looked up once per holder, and the safe calls below tolerate a layout that
     * lacks any of them.
     */
    private var viewBg = view.findViewById<View>(R.id.view_bg)
    private var ivImage = view.findViewById<ImageView>(R.id.iv_image)
    private var tvDuration = view.findViewById<TextView>(R.id.tv_video_duration)
    private var item : MediaItem? = null

    init {
        view.setOnClickListener {
            callback?.invoke(item)
        }
    }

    fun bindDate(item : MediaItem? , showBg : Boolean){
        this.item = item
        // A null item still replaces the stored item, so a later click reports null, but the views
        // keep their previous content.
        item?.let {
            setBackground(showBg)
            setImage(item)
            setVideo(item)
        }
    }

    private fun setBackground(show: Boolean){
        if (show){
            viewBg?.show()
        }else{
            viewBg?.invisible()
        }
    }

    private fun setImage(item: MediaItem?){
        item?.let {
            // A non-blank localPath takes priority over contentUri and always goes through
            // displayAsGif, whatever the file type. If localPath is blank and contentUri is null,
            // nothing is loaded and the old image stays.
            if (!item.localPath.isNullOrBlank()){
                GlideLoader.displayAsGif(view.context,item.getLocalImageDisplayPath(),ivImage)
            } else if (item.contentUri != null) {
                // Both engine calls use the grid-size dimension and a solid colour placeholder,
                // and nothing loads while SelectionSpec has no imageEngine.
                if (item.isGif) {
                    // show gif
                    SelectionSpec.getInstance().imageEngine?.loadGifThumbnail(
                        view.context, view.resources.getDimensionPixelSize(R.dimen.album_media_grid_size),
                        ContextCompat.getDrawable(view.context, R.color.album_color_f9f9f9), ivImage, item.contentUri
                    )
                } else {
                    // show common thumbnail
                    SelectionSpec.getInstance().imageEngine?.loadThumbnail(
                        view.context, view.resources.getDimensionPixelSize(R.dimen.album_media_grid_size),
                        ContextCompat.getDrawable(view.context, R.color.album_color_f9f9f9), ivImage, item.contentUri
                    )
                }
            }
        }
    }

    private fun setVideo(item : MediaItem?){
        item?.let {
            if (it.isVideo) {
                tvDuration?.show()
                // The duration is divided by 1000 to get whole seconds for formatElapsedTime; for
                // example, 75500 becomes 75 and is shown as 01:15.
                tvDuration?.text = DateUtils.formatElapsedTime(it.duration / 1000)
            } else {
                tvDuration?.gone()
            }
        }
    }
}
