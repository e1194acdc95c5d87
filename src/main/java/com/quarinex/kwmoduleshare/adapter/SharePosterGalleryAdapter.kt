/*
 * Binds KwShareGalleryModel pages of a KwBaseGalleryAdapter gallery to an image view. Each page is
 * loaded either from raw bytes or from the model's data through GlideLoader. getLayoutId supplies
 * the page layout, and createViewHolder wraps the inflated view so iv_poster is looked up once.
 * onBind then picks the load path for each item.
 */
package com.quarinex.kwmoduleshare.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quarinex.component.glide.GlideLoader
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.model.KwShareGalleryModel
import com.quarinex.kwmoduleshare.view.gallery.KwBaseGalleryAdapter

class SharePosterGalleryAdapter :
    KwBaseGalleryAdapter<KwShareGalleryModel, SharePosterGalleryAdapter.ViewHolder>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_gallery_viewpager_layout
    }

    override fun onBind(holder: ViewHolder, data: KwShareGalleryModel, position: Int, pageSize: Int) {
        // isImageByte picks the source, so bytes is read only when it is true and data only when
        // it is false.
        if (data.isImageByte) {
            Glide.with(holder.itemView.context).load(data.bytes)
                .into(holder.imageView)
        } else {
            holder.imageView.let {
                GlideLoader.displayWithGlide(
                    holder.itemView.context,
                    data.data, it
                )
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): ViewHolder {
        return ViewHolder(itemView)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.iv_poster)
    }
}
