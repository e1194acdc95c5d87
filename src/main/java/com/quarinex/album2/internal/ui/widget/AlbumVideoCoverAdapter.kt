/*
 * Shows video frame bitmaps as fixed-size, center-cropped image rows. imgWidth and imgHeight must
 * be set before rows are created, because each new ImageView takes them as its layout size.
 */
package com.quarinex.album2.internal.ui.widget

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class AlbumVideoCoverAdapter : RecyclerView.Adapter<AlbumVideoCoverViewHolder>() {

    var imgList: MutableList<Bitmap>? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AlbumVideoCoverViewHolder {
        val coverImageView = ImageView(parent.context)
        coverImageView.layoutParams = ViewGroup.LayoutParams(imgWidth, imgHeight)
        coverImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return AlbumVideoCoverViewHolder(coverImageView)
    }

    override fun onBindViewHolder(holder: AlbumVideoCoverViewHolder, position: Int) {
        // The position stays in range because getItemCount reads the same list, and a null list
        // yields no rows.
        holder.bindData(imgList?.get(position))
    }

    override fun getItemCount(): Int {
        return imgList?.size ?: 0
    }

    /**
     * The width in pixels given to new cover views, 0 until set. Later changes affect only views
     * created afterwards.
     */
    var imgWidth: Int = 0

    /**
     * The height in pixels given to new cover views, with the same timing as imgWidth.
     */
    var imgHeight: Int = 0

}
