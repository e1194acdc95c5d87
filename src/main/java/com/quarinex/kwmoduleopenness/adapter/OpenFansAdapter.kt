/*
 * Shows a paged list of recommended products for the fans screen, with a footer row after the
 * products. productModels is the single source for the item count, view types and binding.
 * updateItems merges a page of OpenRecommendProductModel, adds a footer carrying the next flag and
 * uses DiffCallback to turn the old and new lists into RecyclerView change events before storing
 * the new rows.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel
import com.quarinex.kwmoduleopenness.viewholder.OpenProductViewHolder
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

/**
 * owner and clickCallback are passed only to product holders; footer holders get just their view.
 */
class OpenFansAdapter(
    private val owner: LifecycleOwner,
    private val clickCallback: ((Int, Int, Any?) -> Unit)? = null
) : OpenBaseAdapter() {

    /**
     * Rows are recommended products followed by a single trailing footer model while the list is
     * non-empty.
     */
    val productModels = mutableListOf<Any>()

    override fun getItem(position: Int): Any? {
        // Returns null for a position past either end instead of throwing.
        return productModels.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == OpenConstants.TYPE_ITEM) {
            OpenProductViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.open_item_tab_product, parent, false),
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
     * This must match the viewType check in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val data = productModels.getOrNull(position)
        // A null row, from an out-of-range position, falls through to TYPE_ITEM.
        return if (data is OpenRecyclerFooterModel) OpenConstants.TYPE_FOOTER else OpenConstants.TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OpenProductViewHolder -> {
                holder.bindView(position, productModels[position])
            }
            is OpenRecyclerFooterViewHolder -> {
                holder.bindView(position, productModels[position])
            }
        }
    }

    /**
     * When page is not 0, the products already shown are kept, any previous footer is filtered
     * out, and productItems goes after them. Page 0 starts over, so page 0 with [X, Y] gives [X,
     * Y, footer(next)]. Page 0 with an empty or null list leaves no rows at all, because the
     * footer is only added to a non-empty list.
     */
    fun updateItems(page: Int, next: Boolean, productItems: List<OpenRecommendProductModel>?) {
        // This aliases productModels rather than copying it, so calculateDiff has to run while the
        // old rows are still present.
        val oldItems = productModels
        var newItems:List<Any>? = productItems
        if (page != 0) {
            newItems = productModels.filterIsInstance<OpenRecommendProductModel>() + (productItems ?: emptyList())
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

    class DiffCallback(private val oldItems: List<Any>?, private val newItems: List<Any>?) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            // Matching on skuid lets a product that is kept across pages stay the same item.
            // Footers always match one another.
            return (oldItem is OpenRecommendProductModel && newItem is OpenRecommendProductModel && oldItem.skuid == newItem.skuid) ||
                    (oldItem is OpenRecyclerFooterModel && newItem is OpenRecyclerFooterModel)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            // Contents are judged by skuid alone for products, so a product whose skuid is
            // unchanged is not rebound. Footers must also agree on next.
            return (oldItem is OpenRecommendProductModel && newItem is OpenRecommendProductModel && oldItem.skuid == newItem.skuid) ||
                    (oldItem is OpenRecyclerFooterModel && newItem is OpenRecyclerFooterModel && oldItem.next == newItem.next)
        }

        override fun getOldListSize(): Int {
            // A null list counts as zero rows.
            return oldItems?.size ?:0
        }

        override fun getNewListSize(): Int {
            return newItems?.size ?:0
        }

    }

}
