/*
 * Shows the items of a SelectedItemCollection in a RecyclerView, one AlbumSelectionViewHolder per
 * item, and marks the item whose contentUri matches currentMediaItem. Setting selectedCollection
 * or currentMediaItem does not refresh the list, so callers must notify the adapter themselves.
 * Clicks go straight from each holder to the constructor callback.
 */
package com.quarinex.album2.internal.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.model.SelectedItemCollection

/**
 * 当前选中的图片adapter
 */
class AlbumPreviewSelectionAdapter(val callback : ((MediaItem?) -> Unit)?) : RecyclerView.Adapter<AlbumSelectionViewHolder>() {

    var selectedCollection: SelectedItemCollection? = null
    var currentMediaItem : MediaItem? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AlbumSelectionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.album_layout_item_album_preview_selection,
                parent,
                false
            )
        return AlbumSelectionViewHolder(itemView,callback)
    }

    override fun onBindViewHolder(holder: AlbumSelectionViewHolder, position: Int) {
        // If the collection is null, or the position is at or past count(), the holder is left
        // untouched and keeps whatever it last showed.
        if (selectedCollection == null || selectedCollection!!.count() <=position) {
            return
        }
        // The highlight flag uses Kotlin equality, so two null contentUris also count as a match.
        holder.bindDate(selectedCollection?.asList()?.get(position),
            selectedCollection?.asList()?.get(position)?.contentUri == currentMediaItem?.contentUri)
    }

    override fun getItemCount(): Int {
        return selectedCollection?.count()?:0
    }
}
