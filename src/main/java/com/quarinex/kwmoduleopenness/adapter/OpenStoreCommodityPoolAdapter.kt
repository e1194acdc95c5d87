/*
 * Store variant of OpenCommodityPoolAdapter that overrides only view holder creation, leaving item
 * storage, view type choice and binding to the base class. View type 2 inflates a product row
 * whose add-guide button is always shown and styled, and any other type inflates the footer
 * layout. owner and clickCallback go to the base constructor and are also kept here to build
 * OpenProductViewHolder.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.viewholder.OpenProductViewHolder
import com.quarinex.kwmoduleopenness.viewholder.OpenRecyclerFooterViewHolder

/**
 * 商家商品池
 */
class OpenStoreCommodityPoolAdapter(
    private val owner: LifecycleOwner,
    private val clickCallback: ((Int, Int, Any) -> Unit)? = null
) : OpenCommodityPoolAdapter(owner, clickCallback) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only the literal 2 yields a product row. Unlike OpenProductAdapter there is no page
            // type check, so the guide button is shown on every product row.
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.open_item_tab_product, parent, false)

                view.findViewById<TextView>(R.id.open_tv_add_list).apply {
                    visibility = View.VISIBLE
                    text = parent.context.getString(R.string.open_text_add_guide)
                    setBackgroundResource(R.drawable.shape_open_ff397e_12dp)
                    setTextColor(ContextCompat.getColor(parent.context, R.color.open_FF397E))
                }
                OpenProductViewHolder(view, owner, clickCallback)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.open_recycler_footer, parent, false)
                OpenRecyclerFooterViewHolder(view)
            }
        }
    }
}
