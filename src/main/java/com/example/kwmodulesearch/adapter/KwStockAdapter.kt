/*
 * Each holder shows one store row and keeps the bound bean, so its click listener, set once in
 * init, hands the current row to IStock.jump. The list is held as given. A null list gives no
 * rows, and a null callback makes taps do nothing.
 */
package com.example.kwmodulesearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.KwStockModel

/**
 * Stores (or the online mall) that have the product, with distance and stock; a tap reports the
 * row to IStock.
 */
class KwStockAdapter(
    private val context: Context?,
    private val iStock: IStock?,
    private val storeList: List<KwStockModel.StoreListBean>?
) : RecyclerView.Adapter<KwStockAdapter.ItemViewHolder>() {

    interface IStock {
        fun jump(data: KwStockModel.StoreListBean?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Falls back to the parent's context when the adapter was built with a null one.
        val view = LayoutInflater.from(context ?: parent.context).inflate(R.layout.kwsearch_item_stock, parent, false)
        return ItemViewHolder(view, iStock)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bindView(storeList?.get(position))
    }

    override fun getItemCount(): Int = storeList?.size ?: 0

    class ItemViewHolder(itemView: View, private val iStock: IStock?) : RecyclerView.ViewHolder(itemView) {
        private val tvStoreName: TextView = itemView.findViewById(R.id.tv_store_name)
        private val tvDistance: TextView = itemView.findViewById(R.id.tv_distance)
        private val tvStockNum: TextView = itemView.findViewById(R.id.tv_stock_num)
        private var data: KwStockModel.StoreListBean? = null

        init {
            itemView.setOnClickListener { iStock?.jump(data) }
        }

        fun bindView(data: KwStockModel.StoreListBean?) {
            this.data = data
            tvStoreName.text = data?.entityname
            tvDistance.text = data?.distance
            // The distance view is hidden for a null or empty distance, so stores without one take
            // no space.
            tvDistance.visibility = if (data?.distance.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A positive stock count shows the remaining-stock text with the number: 5 gives
            // search_stock_remaining with "5". A zero or missing count shows search_stock_have
            // instead.
            tvStockNum.text = if ((data?.stocknum ?: 0) > 0)
                itemView.context.getString(R.string.search_stock_remaining, (data?.stocknum ?: 0).toString())
            else itemView.context.getString(R.string.search_stock_have)
        }
    }
}
