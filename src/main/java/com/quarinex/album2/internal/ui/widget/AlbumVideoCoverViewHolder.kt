/*
 * Holds one item view and shows the given bitmap in it only when that view is an ImageView;
 * otherwise binding does nothing.
 */
package com.quarinex.album2.internal.ui.widget

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class AlbumVideoCoverViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    fun bindData(bitmap: Bitmap?) {
        if (view is ImageView) {
            view.setImageBitmap(bitmap)
        }
    }
}
