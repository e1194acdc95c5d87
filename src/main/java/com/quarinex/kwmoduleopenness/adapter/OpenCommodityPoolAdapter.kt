/*
 * Keeps one list of products followed, when the list is not empty, by one footer model that
 * carries the next flag; each row's type comes from the class of its entry. updateItems builds the
 * new list for a page, diffs it against the current one, dispatches the changes and then replaces
 * the contents. Page 0 replaces everything, while later pages keep the products already held, drop
 * the old footer and append the new ones.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductForShareModel
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel
import com.quarinex.kwmoduleopenness.viewholder.OpenProductViewHolder
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

/**
 * Shows products followed by one footer.
 */
open class OpenCommodityPoolAdapter(private val owner: LifecycleOwner, private val clickCallback: ((Int, Int, Any) -> Unit)? = null): OpenBaseAdapter() {
    /**
     * After updateItems it holds only OpenProductForShareModel entries plus at most one trailing
     * OpenRecyclerFooterModel.
     */
    val productModels = mutableListOf<Any>()

    override fun getItem(position: Int): Any? {
        return productModels.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = if (viewType == OpenConstants.TYPE_ITEM) {
            OpenProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.open_item_tab_product, parent, false) , owner, clickCallback)
        } else {
            OpenRecyclerFooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.open_recycler_footer, parent, false))
        }
        return holder
    }

    override fun getItemCount(): Int {
        return productModels.size
    }

    /**
     * Any entry that is not a footer, including a missing one, is treated as an item row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (productModels.getOrNull(position) is OpenRecyclerFooterModel) {
            OpenConstants.TYPE_FOOTER
        } else {
            OpenConstants.TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OpenProductViewHolder) {
            holder.bindView(position, productModels[position])
        } else if (holder is OpenRecyclerFooterViewHolder) {
            holder.bindView(position, productModels[position])
        }
    }

    /**
     * Example: page 0 with 10 products and next=true gives 10 products plus a footer, 11 rows.
     * Page 1 with 5 more gives 15 products plus a new footer, 16 rows. Page 0 with a null or empty
     * list leaves no rows and no footer.
     */
    fun updateItems(page: Int, next: Boolean, productItems: List<OpenProductForShareModel>?) {
        // This is the same list object, not a copy; the diff runs before clear() so it still sees
        // the old contents.
        val oldList = productModels
        var items: List<Any>? = productItems
        if (page != 0) {
            items = productModels.filterIsInstance<OpenProductForShareModel>() + (productItems ?: emptyList())
        }
        var newList: MutableList<Any>? = items?.toMutableList()
        if (!items.isNullOrEmpty()) {
            (newList?:mutableListOf()).add(OpenRecyclerFooterModel(next))
        }
        val result = DiffUtil.calculateDiff(DiffCallback(oldList, newList))
        result.dispatchUpdatesTo(this)
        productModels.clear()
        productModels.addAll(newList ?: listOf())
    }

    class DiffCallback(private val oldItems: List<Any>?, private val newItems: List<Any>?) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newItems?.size ?: 0
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val item1 = oldItems?.getOrNull(oldItemPosition)
            val item2 = newItems?.getOrNull(newItemPosition)
            // Products match by skuid, and any two footers match, so the footer is moved or
            // updated instead of being removed and inserted again.
            return item1 is OpenProductForShareModel && item2 is OpenProductForShareModel && item1.skuid == item2.skuid ||
                    item1 is OpenRecyclerFooterModel && item2 is OpenRecyclerFooterModel
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val item1 = oldItems?.getOrNull(oldItemPosition)
            val item2 = newItems?.getOrNull(newItemPosition)
            // Products are compared only by skuid, so a change to any other product field causes
            // no rebind; the footer rebinds when its next flag changes.
            return item1 is OpenProductForShareModel && item2 is OpenProductForShareModel && item1.skuid == item2.skuid ||
                    item1 is OpenRecyclerFooterModel && item2 is OpenRecyclerFooterModel && item1.next == item2.next
        }
    }
}
