/*
 * Shows supermarket sub-categories as a list of title rows, and reports a tap on a row to the
 * callback passed to the constructor. The constructor sends its list through setItems, so the
 * first data set and every later one load the same way, and each load redraws all rows. Each row
 * holder keeps the node and position it was last bound to, and its click handler reads them. A row
 * that is already selected ignores taps.
 */
package com.example.kwmodulesearch.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.NavSuperMarket

class KwSearchCategoryAdapter(subCategoryList: List<NavSuperMarket.SubCategory>?, private val callback: (NavSuperMarket.SubCategory?, Int)->Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null list means zero rows, because getItemCount falls back to 0. Only setItems writes this
     * field, and it always redraws every row afterwards.
     */
    private var subCategoryList: List<NavSuperMarket.SubCategory>? = null

    init {
        setItems(subCategoryList)
    }

    fun setItems(subCategoryList: List<NavSuperMarket.SubCategory>?) {
        this.subCategoryList = subCategoryList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_supermarket_category_item, parent, false)
        return EmptyHolder(view, callback)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? EmptyHolder)?.bindView(subCategoryList?.get(position), position)
    }

    override fun getItemCount(): Int {
        return (subCategoryList?.size ?:0)
    }

    class EmptyHolder(view: View, private val callback: (NavSuperMarket.SubCategory?, Int)->Unit) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val mTvTitle: TextView
        private var pos = 0
        private var node: NavSuperMarket.SubCategory? = null
        override fun onClick(v: View) {
            // Tapping the row that is already selected does nothing, so the callback fires only
            // when the selection changes. A null node is not blocked and reaches the callback as
            // null.
            if(node?.isSelect == true) return
            callback.invoke(node, pos)
        }

        internal fun bindView(node: NavSuperMarket.SubCategory?, position: Int) {
            this.node = node
            pos = position
            // If the node is null, the recycled view keeps the title and selected state from
            // whatever it was bound to before.
            node?.let {
                mTvTitle.setText(it.title)
                mTvTitle.isSelected = it.isSelect
            }
        }

        init {
            mTvTitle = view.findViewById(R.id.tv_title)
            view.setOnClickListener(this)
        }
    }
}
