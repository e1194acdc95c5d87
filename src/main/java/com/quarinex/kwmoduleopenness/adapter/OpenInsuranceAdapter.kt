/*
 * Backs a RecyclerView of insurance models loaded page by page, ending the list with a footer
 * model that records whether another page exists. updateItems builds the new list, with page 0
 * replacing and later pages appending to the insurance entries already held. It adds the footer
 * when the list is non-empty and applies the change through DiffUtil before swapping the stored
 * contents. Insurance rows use OpenInsuranceViewHolder with the optional click callback, and the
 * footer uses OpenRecyclerFooterViewHolder.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenInsuranceModel
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

class OpenInsuranceAdapter(private val clickCallback: ((eventId: Int, position: Int, payload: Any) -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the insurance models in load order with at most one trailing footer; getProductModels
     * hands out this same list, not a copy.
     */
    private val productModels = mutableListOf<Any>()

    fun getProductModels(): List<Any> {
        return productModels
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == OpenConstants.TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.open_item_tab_insurance, parent, false)
            OpenInsuranceViewHolder(view, clickCallback)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.open_recycler_footer, parent, false)
            OpenRecyclerFooterViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return productModels.size
    }

    /**
     * Every entry other than the footer binds as an insurance row, which must match the
     * viewType == TYPE_ITEM check in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (productModels.getOrNull(position) is OpenRecyclerFooterModel) {
            OpenConstants.TYPE_FOOTER
        } else {
            OpenConstants.TYPE_ITEM
        }
    }

    /**
     * Binding indexes the list directly, so the position must be below getItemCount. The holder
     * type decides which bindView runs, and a holder of neither type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OpenInsuranceViewHolder) {
            holder.bindView(position, productModels[position])
        } else if (holder is OpenRecyclerFooterViewHolder) {
            holder.bindView(position, productModels[position])
        }
    }

    fun updateItems(page: Int, next: Boolean, productItems: List<OpenInsuranceModel>?) {
        val productModels = productItems ?: listOf<OpenInsuranceModel>()
        val insuranceModels = if (page == 0) {
            productModels
        } else {
            // filterIsInstance keeps the earlier insurance entries and strips the old footer
            // before the new page is appended. With null productItems on a later page, the stored
            // entries stay and only the footer's next flag can change.
            this.productModels.filterIsInstance<OpenInsuranceModel>() + productModels
        }
        val insuranceModelsEx = if (insuranceModels.isEmpty()) {
            insuranceModels
        } else {
            insuranceModels + OpenRecyclerFooterModel(next)
        }
        // Computed before the stored list is cleared, since the callback reads both lists. For
        // example, old [X, Footer(true)] with page 0 [Y] gives [Y, Footer(true)]: X is removed, Y
        // is inserted, and the footer is matched with equal contents and left as is.
        val diffResult =
            DiffUtil.calculateDiff(DiffCallback(this.productModels, insuranceModelsEx))
        diffResult.dispatchUpdatesTo(this)
        this.productModels.clear()
        this.productModels.addAll(insuranceModelsEx)
    }

    class DiffCallback(private val oldItems: List<Any>?, private val newItems: List<Any>?) :
        DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            // Insurance entries are identified by itemId and, in areContentsTheSame, also judged
            // equal by itemId alone. Any two footers count as the same item and differ in contents
            // only when next changes.
            return oldItem is OpenInsuranceModel
                    && newItem is OpenInsuranceModel
                    && oldItem.itemId == newItem.itemId
                    || oldItem is OpenRecyclerFooterModel
                    && newItem is OpenRecyclerFooterModel
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            return oldItem is OpenInsuranceModel
                    && newItem is OpenInsuranceModel
                    && oldItem.itemId == newItem.itemId
                    || oldItem is OpenRecyclerFooterModel
                    && newItem is OpenRecyclerFooterModel
                    && oldItem.next == newItem.next
        }

        override fun getOldListSize(): Int = oldItems?.size ?: 0

        override fun getNewListSize(): Int = newItems?.size ?: 0
    }
}
