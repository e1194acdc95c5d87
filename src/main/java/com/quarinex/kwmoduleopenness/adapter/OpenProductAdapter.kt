/*
 * Displays a paged list of product rows closed by a single footer row in a RecyclerView.
 * updateItems builds the new list and lets DiffUtil compare it with the current one. It then
 * dispatches the resulting change notifications and replaces the contents of productModels.
 * productModels is the only backing state for getItemCount, getItem, getItemViewType and binding.
 * getItemViewType maps the footer model to TYPE_FOOTER and everything else to TYPE_ITEM, and
 * onCreateViewHolder inflates the matching layout.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductModel
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel
import com.quarinex.kwmoduleopenness.viewholder.OpenProductViewHolder
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

class OpenProductAdapter(private var pageType: String, private val lifecycleOwner: LifecycleOwner,
                         private val clickCallback: ((Int, Int, Any)->Unit)? = null) :
        OpenBaseAdapter() {

    /**
     * Mixed list of OpenProductModel rows and, when non-empty, one trailing
     * OpenRecyclerFooterModel. getProductModels hands out this same mutable instance, so edits
     * made through it bypass the diff.
     */
    private val productModels = mutableListOf<Any>()

    fun getProductModels() = productModels

    override fun getItem(position: Int): Any? {
        return productModels.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            OpenConstants.TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.open_item_tab_product, parent, false)
                // Only pageType "6" shows the add-guide button with its own background and text
                // colour, and every other page type hides it. The choice is made once per inflated
                // holder, since pageType is not checked again on bind.
                if (pageType == "6") {
                    view.findViewById<TextView>(R.id.open_tv_add_list).apply {
                        visibility = View.VISIBLE
                        text = parent.context.getString(R.string.open_text_add_guide)
                        setBackgroundResource(R.drawable.shape_open_ff397e_12dp)
                        setTextColor(ContextCompat.getColor(parent.context, R.color.open_FF397E))
                    }
                } else {
                    view.findViewById<TextView>(R.id.open_tv_add_list).apply {
                        visibility = View.GONE
                    }
                }

                OpenProductViewHolder(view, lifecycleOwner, clickCallback)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.open_recycler_footer, parent, false)
                OpenRecyclerFooterViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return productModels.size
    }

    /**
     * onCreateViewHolder relies on this pair of view types.
     */
    override fun getItemViewType(position: Int): Int {
        // A position past the end yields null, which also falls to TYPE_ITEM.
        return when (productModels.getOrNull(position)) {
            is OpenRecyclerFooterModel -> OpenConstants.TYPE_FOOTER
            else -> OpenConstants.TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OpenProductViewHolder -> {
                holder.bindView(position, productModels.get(position))
            }
            is OpenRecyclerFooterViewHolder -> {
                holder.bindView(position, productModels.get(position))
            }
        }
    }


    fun updateItems(page: Int, next: Boolean, productItems: List<OpenProductModel>?) {
        // oldList aliases productModels rather than copying it, so the diff must be computed
        // before the clear below, or the old side would read as empty.
        val oldList = productModels

        // Later pages keep the existing products, drop the old footer by type filtering and append
        // the new page, while page 0 replaces everything. Example: 3 products plus a footer, then
        // page 1 with 2 new items, gives 5 products.
        val items = if (page != 0) {
            productModels.filterIsInstance<OpenProductModel>() + (productItems?: emptyList())
        } else {
            productItems
        }

        // A non-empty list gets a footer carrying next, so the 5 products above become 6 rows. An
        // empty or null result yields null with no footer, so a first page without products
        // empties the list.
        val newsList = when {
            items.isNullOrEmpty() -> {
                null
            }
            else -> items + OpenRecyclerFooterModel(next)
        }

        val diffResult = DiffUtil.calculateDiff(DiffCallback(oldList, newsList))

        // Notifications are dispatched while productModels still holds the old rows, and the new
        // rows are copied in right after.
        diffResult.dispatchUpdatesTo(this)
        productModels.clear()
        productModels.addAll(newsList ?: mutableListOf())
    }

    class DiffCallback(
            private val oldItems: List<Any>?,
            private val newItems: List<Any>?
    ) :
            DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldData = oldItems?.getOrNull(oldItemPosition)
            val newData = newItems?.getOrNull(newItemPosition)

            return when {
                // Products match by skuId, and a footer always matches a footer, so the footer
                // keeps its identity across pages.
                oldData is OpenProductModel && newData is OpenProductModel -> oldData.skuId == newData.skuId
                oldData is OpenRecyclerFooterModel && newData is OpenRecyclerFooterModel -> true
                else -> false
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldData = oldItems?.getOrNull(oldItemPosition)
            val newData = newItems?.getOrNull(newItemPosition)

            return when {
                // Contents are judged by skuId alone, so a product whose other fields change under
                // the same skuId is not rebound by the diff. The footer is rebound only when next
                // flips.
                oldData is OpenProductModel && newData is OpenProductModel ->
                    oldData.skuId == newData.skuId
                oldData is OpenRecyclerFooterModel && newData is OpenRecyclerFooterModel ->
                    oldData.next == newData.next
                else -> false
            }
        }

        override fun getOldListSize(): Int {
            // newItems is null when updateItems produced no rows, and counting it as size 0 diffs
            // that as removing every old row.
            return oldItems?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newItems?.size ?: 0
        }

    }
}
