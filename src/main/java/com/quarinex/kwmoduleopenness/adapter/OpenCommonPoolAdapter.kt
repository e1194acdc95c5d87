/*
 * Backs a paged RecyclerView of common-pool products that ends in a footer row. The rows live in
 * productModels. getItemViewType tells the footer model apart from products, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder gives each holder its row. updateItems builds
 * the next list, diffs it against the current one with DiffCallback, sends the changes to this
 * adapter and then replaces the contents of productModels.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenCommonPoolProductModel
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel
import com.quarinex.kwmoduleopenness.viewholder.OpenProductViewHolder
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

/**
 *  普通商品池列表适配器
 */
class OpenCommonPoolAdapter(
    private val owner: LifecycleOwner,
    private val clickCallback: ((Int, Int, Any?) -> Unit)? = null
) : OpenBaseAdapter() {

    /**
     * Holds product models in load order, followed by at most one OpenRecyclerFooterModel.
     * updateItems keeps this shape.
     */
    val productModels = mutableListOf<Any>()

    override fun getItem(position: Int): Any? {
        // getOrNull returns null for a position outside the list instead of throwing.
        return productModels.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_ITEM, including TYPE_FOOTER, gets the footer holder.
        return if (viewType == OpenConstants.TYPE_ITEM) {
            OpenProductViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.open_item_limit_tab_product, parent, false),
                owner,
                clickCallback
            )
        } else {
            OpenRecyclerFooterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.open_recycler_footer, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return productModels.size
    }

    /**
     * onCreateViewHolder builds a footer holder for TYPE_FOOTER and a product holder for TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        // A position outside the list yields null here and so reports TYPE_ITEM.
        val itemData = productModels.getOrNull(position)
        return if (itemData is OpenRecyclerFooterModel) OpenConstants.TYPE_FOOTER else OpenConstants.TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OpenProductViewHolder -> {
                holder.bindView(position, productModels[position], true)
            }
            is OpenRecyclerFooterViewHolder -> {
                holder.bindView(position, productModels[position])
            }
        }
    }

    /**
     * Page 0 replaces the list with productItems. Any other page keeps the current products, drops
     * the old footer and appends productItems. For example, with [A, B, footer] and page 2
     * bringing [C], the result is [A, B, C, footer(next)]. A null or empty result gets no footer,
     * so page 0 with null clears every row.
     */
    fun updateItems(page: Int, next: Boolean, productItems: List<OpenCommonPoolProductModel>?) {
        // oldItems is the same list object as productModels, not a copy, so the diff must be
        // calculated before the clear below empties it.
        val oldItems = productModels
        var newItems :List<Any>? = productItems
        if (page != 0) {
            newItems = productModels.filterIsInstance<OpenCommonPoolProductModel>() + (productItems ?: emptyList())
        }
        if (!newItems.isNullOrEmpty()) {
            newItems = newItems + OpenRecyclerFooterModel(next)
        }
        //计算差异
        val diffResult = DiffUtil.calculateDiff(DiffCallback(oldItems, newItems))
        diffResult.dispatchUpdatesTo(this)
        //更新旧商品列表
        productModels.clear()
        productModels.addAll(newItems ?: emptyList())
    }

    class DiffCallback(
        private val oldItems: List<Any>?,
        private val newItems: List<Any>?
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            // Any two footers count as the same item, so a footer that changes position is
            // reported as a move rather than a removal plus an insertion.
            return (oldItem is OpenCommonPoolProductModel && newItem is OpenCommonPoolProductModel && oldItem.skuid == newItem.skuid) ||
                    (oldItem is OpenRecyclerFooterModel && newItem is OpenRecyclerFooterModel)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)

            // Products with equal skuid count as unchanged and are not rebound. A footer is
            // rebound only when its next flag differs, for example true to false on the last page.
            return (oldItem is OpenCommonPoolProductModel && newItem is OpenCommonPoolProductModel && oldItem.skuid == newItem.skuid)
                    || (oldItem is OpenRecyclerFooterModel && newItem is OpenRecyclerFooterModel && oldItem.next == newItem.next)
        }

        override fun getOldListSize(): Int {
            return oldItems?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newItems?.size ?: 0
        }
    }
}
