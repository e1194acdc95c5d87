/*
 * Shows a paged list of hot product models in a RecyclerView, with one footer row after the
 * products that carries whether more pages exist. Callers pass each loaded page to updateItems,
 * which replaces the list on page 0 or otherwise appends to the products already held, re-adds the
 * footer, and diffs the old list against the new one. Footer models get the footer layout, and
 * everything else gets the product layout, whose holder receives the lifecycle owner and click
 * callback.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHotModel
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel
import com.quarinex.kwmoduleopenness.viewholder.OpenProductViewHolder
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

class OpenHotsAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val clickCallback: ((eventId: Int, position: Int, payload: Any) -> Unit)? = null
) : OpenBaseAdapter() {

    /**
     * Mixed list of OpenHotModel entries followed by at most one OpenRecyclerFooterModel; it is
     * empty when no products are loaded.
     */
    private val hotModels = mutableListOf<Any>()

    /**
     * Returns the live backing list, not a copy, so it reflects each later updateItems call.
     */
    fun getHotModels(): List<Any> {
        return hotModels
    }

    override fun getItem(position: Int): Any? {
        return hotModels.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == OpenConstants.TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.open_item_tab_product, parent, false)
            OpenProductViewHolder(view, lifecycleOwner, clickCallback)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.open_recycler_footer, parent, false)
            OpenRecyclerFooterViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return hotModels.size
    }

    /**
     * Any item that is not a footer, including an out-of-range position, is treated as a product.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hotModels.getOrNull(position) is OpenRecyclerFooterModel) {
            OpenConstants.TYPE_FOOTER
        } else {
            OpenConstants.TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OpenProductViewHolder) {
            holder.bindView(position, hotModels[position])
        } else if (holder is OpenRecyclerFooterViewHolder) {
            holder.bindView(position, hotModels[position])
        }
    }

    fun updateItems(page: Int, next: Boolean, productItems: List<OpenHotModel>?) {
        val productModels = productItems ?: listOf<OpenHotModel>()
        val hotModels = if (page == 0) {
            productModels
        } else {
            // Earlier products are kept by filtering on type, which drops the old footer so only
            // one footer ever exists. For example, old [A, B, Footer(true)] with page 1 [C] gives
            // [A, B, C].
            this.hotModels.filterIsInstance<OpenHotModel>() + productModels
        }
        // No footer is added to an empty list, so a first page with no products shows no rows at
        // all.
        val hotModelsEx = if (hotModels.isEmpty()) {
            hotModels
        } else {
            hotModels + OpenRecyclerFooterModel(next)
        }
        // The diff must read this.hotModels before it is cleared. Continuing the example, A and B
        // match and C is an insertion. The footer is the same item but its contents changed, since
        // next went from true to false, so it is rebound.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(this.hotModels, hotModelsEx))
        diffResult.dispatchUpdatesTo(this)
        this.hotModels.clear()
        this.hotModels.addAll(hotModelsEx)
    }

    class DiffCallback(private val oldItems: List<Any>?, private val newItems: List<Any>?) :
        DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            return oldItem is OpenHotModel
                    && newItem is OpenHotModel
                    && oldItem.skuId == newItem.skuId
                    || oldItem is OpenRecyclerFooterModel
                    && newItem is OpenRecyclerFooterModel
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            // Products compare contents by skuId only, so a product that keeps its skuId is not
            // rebound even if its other fields differ.
            return oldItem is OpenHotModel
                    && newItem is OpenHotModel
                    && oldItem.skuId == newItem.skuId
                    || oldItem is OpenRecyclerFooterModel
                    && newItem is OpenRecyclerFooterModel
                    && oldItem.next == newItem.next
        }

        override fun getOldListSize(): Int = oldItems?.size ?: 0

        override fun getNewListSize(): Int = newItems?.size ?: 0
    }
}
