/*
 * Fills a grid of channel cells from OpenHomeFunctionModel items and picks one of two cell layouts
 * for each item. Items with neither icon2 nor icon3 use the single-icon layout. The other items
 * use a holder that first runs the single-icon binding (title, subtitle, icon, click) and then
 * adds a second or a large image. Clicking a cell that has a link opens it through
 * OpenConstants.openCmdOrH5 and posts a click event to the module tracker.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.base.exts.invisible
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeFunctionModel

class ChannelGridItemAdapter(
    var items: List<OpenHomeFunctionModel>? = null,
) : RecyclerView.Adapter<OpenViewHolder>() {

    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        // Every view type other than TYPE_ONE inflates the two-icon layout. That layout must also
        // hold the title, subtitle and icon views that the parent holder looks up.
        return if (viewType == TYPE_ONE) {
            GridViewTypeOneHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_item_channel_grid_cell, parent, false)
            )
        } else {
            GridViewTypeTwoHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_item_channel_grid_cell_2, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or a null item falls back to TYPE_ONE. An item with icon2 = "x" and icon3 =
        // null gives TYPE_TWO.
        return items?.get(position)?.let { model ->
            if (model.icon2.isNullOrEmpty() && model.icon3.isNullOrEmpty()) {
                TYPE_ONE
            } else {
                TYPE_TWO
            }
        } ?: TYPE_ONE
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        holder.bindView(position, items?.get(position))
    }

    open class GridViewTypeOneHolder(view: View) : OpenViewHolder(view) {
        val view: View
        private val rootView = view
        private val tvTitle = view.findViewById<TextView>(R.id.open_tv_title)
        private val tvSubTitle = view.findViewById<TextView>(R.id.open_tv_subtitle)
        private val ivIcon = view.findViewById<ImageView>(R.id.open_iv_icon)

        private val dp73 = view.context.resources.getDimensionPixelOffset(R.dimen.open_73dp)

        override fun bindView(position: Int, data: Any?) {
            (data as? OpenHomeFunctionModel)?.let { item ->
                tvTitle.text = item.title
                tvSubTitle.text = item.subTitle
                GlideLoader.displayWithGlide(
                    rootView.context,
                    item.icon,
                    ivIcon,
                    dp73,
                    dp73,
                    placeholR = R.color.open_F9F9F9
                )

                view.setOnClickListener {
                    // Navigation and the tracker event both happen only when the item has a link,
                    // so clicking a cell without a link does nothing.
                    item.link?.let { link ->
                        OpenConstants.openCmdOrH5(it.context, link)
                        KWInternal.getInstance().moduleTracker
                            .beginTracker()
                            .setBizType("001")
                            .setPageId("121011604")
                            .setBlockId("200005")
                            .setPositionId(position.toString())
                            .setPositionParam(
                                mutableMapOf(
                                    "name" to (item.title ?: ""),
                                    "link" to (item.link ?: "")
                                )
                            )
                            .postClickEvent()
                    }
                }
            }
        }

        init {
            this.view = view
        }
    }

    /**
     * Extends the single-icon holder, so its title, subtitle, icon and click binding run first
     * through super.bindView. rootView and dp73 are declared again here because the parent's
     * copies are private.
     */
    class GridViewTypeTwoHolder(view: View) : GridViewTypeOneHolder(view) {

        private val rootView = view
        private val ivIcon2 = view.findViewById<ImageView>(R.id.open_iv_icon_2)
        private val ivIconLarge = view.findViewById<ImageView>(R.id.open_iv_icon_large)

        private val dp73 = view.context.resources.getDimensionPixelOffset(R.dimen.open_73dp)
        private val dp156 = view.context.resources.getDimensionPixelOffset(R.dimen.open_156dp)

        override fun bindView(position: Int, data: Any?) {
            super.bindView(position, data)
            (data as? OpenHomeFunctionModel)?.let { item ->
                val targetIcon: ImageView
                // When icon3 is empty, the regular icon stays visible and icon2 goes into ivIcon2.
                // Otherwise the large view replaces the regular icon and shows icon3.
                val useDefault = item.icon3.isNullOrEmpty()
                if (useDefault) {
                    // The regular icon is looked up again because the parent's ivIcon is private.
                    // Visibility is set in both branches because a recycled holder may still carry
                    // the other state.
                    view.findViewById<ImageView>(R.id.open_iv_icon).show()
                    ivIconLarge.invisible()
                    targetIcon = ivIcon2
                } else {
                    view.findViewById<ImageView>(R.id.open_iv_icon).invisible()
                    ivIconLarge.show()
                    targetIcon = ivIconLarge
                }
                // The first size argument is open_73dp for icon2 and open_156dp for icon3; the
                // second is open_73dp in both cases.
                GlideLoader.displayWithGlide(
                    rootView.context,
                    if (useDefault) item.icon2 else item.icon3,
                    targetIcon,
                    if (useDefault) dp73 else dp156,
                    dp73,
                    placeholR = R.color.open_F9F9F9
                )
            }

        }
    }
}
