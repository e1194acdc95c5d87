/*
 * Lists child product items in a paged RecyclerView, followed by a footer entry that carries the
 * next flag. updateItems builds the new list, diffs it against productModels with DiffCallback,
 * dispatches the changes and then replaces the contents of productModels. The view type of each
 * entry depends on whether it is an OpenRecyclerFooterModel.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenChildModel
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

class OpenChildAdapter(private val clickCallback: ((Int, Int, Any) -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds OpenChildModel entries followed by at most one OpenRecyclerFooterModel, which
     * updateItems always places last.
     */
    val productModels: MutableList<Any> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_ITEM gets the footer holder.
        return if (viewType == OpenConstants.TYPE_ITEM) {
            OpenChildViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_item_tab_child, parent, false), clickCallback
            )
        } else {
            OpenRecyclerFooterViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.open_recycler_footer, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return productModels.size
    }

    override fun getItemViewType(position: Int): Int {
        // Because of getOrNull, a position past the end is reported as TYPE_ITEM instead of
        // throwing.
        return if (productModels.getOrNull(position) is OpenRecyclerFooterModel) {
            OpenConstants.TYPE_FOOTER
        } else {
            OpenConstants.TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OpenChildViewHolder) {
            holder.bindView(position, productModels[position])
        } else if (holder is OpenRecyclerFooterViewHolder) {
            holder.bindView(position, productModels[position])
        }
    }

    fun updateItems(page: Int, next: Boolean, productItems: List<OpenChildModel>?) {
        var newDataList: MutableList<Any> = productItems?.toMutableList() ?: mutableListOf()
        // Page 1 replaces everything with productItems. Later pages keep the current products,
        // drop the old footer and append the new ones: 10 shown plus 5 new gives 15 products and a
        // fresh footer.
        if (page != 1) {
            newDataList = productModels.filterIsInstance<OpenChildModel>().toMutableList()
            productItems?.let { newDataList.addAll(it) }
        }
        // An empty result gets no footer, so page 1 with null or empty productItems clears the
        // list entirely.
        if (newDataList.isNotEmpty()) {
            newDataList.add(OpenRecyclerFooterModel(next))
        }
        // 使用 DiffUtil 计算差异并更新列表
        val diffResult =
            DiffUtil.calculateDiff(DiffCallback(productModels, newDataList))
        // The diff must be computed before the clear, because DiffCallback holds productModels
        // itself rather than a copy. newDataList is always a separate list, so clearing
        // productModels leaves it intact.
        diffResult.dispatchUpdatesTo(this)
        // 更新数据源
        productModels.clear()
        productModels.addAll(newDataList)
    }

    class DiffCallback(
        private val oldItems: List<Any>?,
        private val newItems: List<Any>?
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems?.size ?: 0

        override fun getNewListSize(): Int = newItems?.size ?: 0

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            // Products match by spuId and any two footers match, so a footer whose next value
            // changed counts as the same entry with new contents.
            return (oldItem is OpenChildModel && newItem is OpenChildModel && oldItem.spuId == newItem.spuId)
            ||(oldItem is OpenRecyclerFooterModel && newItem is OpenRecyclerFooterModel)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems?.getOrNull(newItemPosition)
            // Product contents are compared only by spuId, so a product whose other fields change
            // but whose spuId stays the same is not reported as changed.
            return (oldItem is OpenChildModel &&
                    newItem is OpenChildModel && oldItem.spuId == newItem.spuId )
                    ||(oldItem is OpenRecyclerFooterModel && newItem is OpenRecyclerFooterModel
                            && oldItem.next == newItem.next)
        }
    }

}
