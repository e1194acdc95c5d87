/*
 * Shows banner images in a RecyclerView that wraps around when there are two or more banners,
 * mapping each adapter position back into items. Each bound holder loads the item's icon through
 * GlideLoader. On click it hands the item's link to OpenConstants.openCmdOrH5 and posts a click
 * event to the module tracker.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeFunctionModel

class BannerInnerAdapter(
    var items: List<OpenHomeFunctionModel>? = null
) : RecyclerView.Adapter<OpenViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.open_banner_ad, parent, false)
        )
    }

    // More than one banner loops endlessly
    override fun getItemCount(): Int {
        // With zero or one item the real size is returned; otherwise Int.MAX_VALUE positions are
        // reported, so scrolling practically never reaches an end.
        return if ((items?.size ?: 0) <= 1) items?.size ?: 0 else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        // Returning early on a null or empty list keeps the modulo below from dividing by zero.
        if ((items?.size ?: 0) == 0) return
        // Maps the virtual position onto the list: with 3 items, position 7 gives 1. bindView
        // receives this index, so the tracker's position id is 1, not 7.
        val realPosition = position % (items?.size ?: 1)
        if (realPosition >= 0 && realPosition < (items?.size ?: 0)) {
            holder.bindView(realPosition, items?.get(realPosition))
        }
    }

    class BannerViewHolder(view: View) : OpenViewHolder(view) {
        val view: View
        private val ivIcon = view.findViewById<ImageView>(R.id.open_iv_ad)

        override fun bindView(position: Int, data: Any?) {
            (data as? OpenHomeFunctionModel)?.let { item ->
                item.icon?.let { icon ->
                    GlideLoader.displayWithGlide(
                        view.context,
                        icon,
                        ivIcon,
                        radius = view.context.resources.getDimensionPixelOffset(R.dimen.open_6dp)
                    )
                }
                // The click event is posted even when link is null, with an empty link parameter.
                view.setOnClickListener {
                    item.link?.let { link -> OpenConstants.openCmdOrH5(it.context, link) }
                    KWInternal.getInstance().moduleTracker
                        .beginTracker()
                        .setBizType("001")
                        .setPageId("121011604")
                        .setBlockId("200009")
                        .setPositionId(position.toString())
                        .setPositionParam(mutableMapOf("link" to (item.link ?: "")))
                        .postClickEvent()
                }
            }
        }

        init {
            this.view = view
        }
    }
}
