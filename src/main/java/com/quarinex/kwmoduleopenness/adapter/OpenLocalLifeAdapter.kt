/*
 * Keeps local-life product models followed by one footer model and shows them with two view types.
 * updateItems builds the next list, diffs it against the current one with DiffCallback, dispatches
 * the changes and only then replaces productModels. getItemViewType chooses the layout by whether
 * an entry is the footer model. onBindViewHolder hands each entry to the holder type that was
 * created, and product-row clicks go straight to the constructor's clickCallback.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenLocalLifeProductModel
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

class OpenLocalLifeAdapter(private val clickCallback: ((eventType: Int, position: Int, data: Any) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable. Changing it outside updateItems without notifying the adapter leaves the
     * RecyclerView out of step with the data.
     */
    val productModels: MutableList<Any> = mutableListOf()

    /**
     * Every view type other than TYPE_ITEM, not just TYPE_FOOTER, gets the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == OpenConstants.TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.open_item_tab_local_life, parent, false)
            OpenLocalLifeViewHolder(view, clickCallback)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.open_recycler_footer, parent, false)
            OpenRecyclerFooterViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Everything but the footer model, including an out-of-range position, is a product.
        return if (productModels.getOrNull(position) is OpenRecyclerFooterModel) OpenConstants.TYPE_FOOTER else OpenConstants.TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return productModels.size
    }

    /**
     * Holders of any other type are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OpenLocalLifeViewHolder -> holder.bindView(position, productModels[position])
            is OpenRecyclerFooterViewHolder -> holder.bindView(position, productModels[position])
        }
    }

    /**
     * Page 0 starts from an empty list. Later pages keep the current products but drop the old
     * footer through filterIsInstance, so one footer ends up last. Example: with 10 products and a
     * footer, page 1 with 5 items and next=false yields 15 products plus footer(next=false), 16
     * entries.
     */
    fun updateItems(page: Int, next: Boolean, productItems: List<OpenLocalLifeProductModel>?) {
        val newItems: MutableList<Any> = if (page == 0) mutableListOf() else productModels.filterIsInstance<OpenLocalLifeProductModel>().toMutableList()
        productItems?.also { newItems.addAll(it) }
        // With no products, no footer is added, so page 0 with null or empty productItems clears
        // the list completely.
        if (newItems.isNotEmpty()) {
            newItems.add(OpenRecyclerFooterModel(next))
        }

        // DiffCallback holds a reference to productModels itself, not a copy. The diff and
        // dispatch must therefore finish before the list is cleared, or the old list would look
        // empty.
        val diffUtil = DiffUtil.calculateDiff(DiffCallback(productModels, newItems))
        diffUtil.dispatchUpdatesTo(this)

        productModels.clear()
        productModels.addAll(newItems)
    }

    /**
     * A null list counts as size zero.
     */
    class DiffCallback(
            private val oldItems: List<Any>?,
            private val newItems: List<Any>?
    ) : DiffUtil.Callback() {

        /**
         * Because && binds tighter than ||, products match by courseId and any two footers match.
         * A footer with a changed next flag is therefore updated in place rather than removed and
         * re-inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem: Any? = oldItems?.getOrNull(oldItemPosition)
            val newItem: Any? = newItems?.getOrNull(newItemPosition)

            return oldItem is OpenLocalLifeProductModel && newItem is OpenLocalLifeProductModel
                    && oldItem.courseId == newItem.courseId || oldItem is OpenRecyclerFooterModel && newItem is OpenRecyclerFooterModel
        }


        /**
         * Footer contents differ only when next changes, which rebinds it. Product contents are
         * judged by courseId alone, so changes to other fields of the same course do not trigger a
         * rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem: Any? = oldItems?.getOrNull(oldItemPosition)
            val newItem: Any? = newItems?.getOrNull(newItemPosition)

            return oldItem is OpenLocalLifeProductModel && newItem is OpenLocalLifeProductModel
                    && oldItem.courseId == newItem.courseId || oldItem is OpenRecyclerFooterModel && newItem is OpenRecyclerFooterModel
                    && oldItem.next == newItem.next
        }


        override fun getOldListSize(): Int = oldItems?.size ?: 0

        override fun getNewListSize(): Int = newItems?.size ?: 0
    }
}
