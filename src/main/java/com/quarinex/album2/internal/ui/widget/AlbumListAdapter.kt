/*
 * Feeds an optional album list into a RecyclerView. It inflates one row layout per album and hands
 * each holder its album, its position, the selected index and the click callback. A null list
 * shows no rows.
 */
package com.quarinex.album2.internal.ui.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.Album

class AlbumListAdapter(
    private val albumList: MutableList<Album>?,
    private val curSelection: Int,
    private val itemCallback: ((Int) -> Unit)?
) :
    RecyclerView.Adapter<AlbumViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.album_layout_item_album_list, parent, false), itemCallback
        )
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        // getOrNull passes null to the holder instead of throwing when the position lies past the
        // end of the list.
        holder.bindData(albumList?.getOrNull(position), position, curSelection)
    }

    override fun getItemCount(): Int {
        return albumList?.size ?: 0
    }
}
