/*
 * Binds one album row. A click passes the row's position to the optional callback, Glide loads the
 * cover as a bitmap, and the selected mark appears only on the row whose position equals
 * curSelection.
 */
package com.quarinex.album2.internal.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.Album
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.Glide

class AlbumViewHolder(view: View, private val itemCallback: ((index: Int) -> Unit)?) :
    RecyclerView.ViewHolder(view) {
    /**
     * Views are looked up once. Each may be null if the layout lacks that id, so every use is
     * null-safe.
     */
    private var albumItemView: View? = view.findViewById(R.id.album_item_view)
    private var ivImage: ImageView? = view.findViewById(R.id.iv_image)
    private var tvTitle: TextView? = view.findViewById(R.id.tv_album_title)
    private var tvCount: TextView? = view.findViewById(R.id.tv_album_count)
    private var ivSelected: ImageView? = view.findViewById(R.id.iv_selected)

    fun bindData(album: Album?, position: Int, curSelection: Int) {
        // A null album leaves the row exactly as it was last bound.
        album?.run {
            // The position is captured when the row is bound, so the row must be rebound after
            // positions shift or clicks will report the old index.
            albumItemView?.setOnClickListener {
                itemCallback?.invoke(position)
            }
            ivImage?.run {
                Glide.with(itemView.context).asBitmap()
                    .load(coverUri)
                    .into(this)
            }
            tvTitle?.text = getDisplayName(itemView.context)
            tvCount?.text = count.toString()
            // With curSelection 2, only row 2 shows the mark. Every other row calls gone(), so a
            // recycled row does not keep an old mark.
            if (position == curSelection) {
                ivSelected?.show()
            } else {
                ivSelected?.gone()
            }
        }
    }


}
