/*
 * Shows a list of categories in which one row is drawn as selected, and taps on a row are reported
 * to the constructor callback. The adapter holds the list and the selected index. Each setter
 * replaces its value and rebinds every row. onBindViewHolder passes the item, its position, the
 * selected index and the list size to bindView. Each holder keeps the position and category it was
 * last bound to, so the click listener, which is set once, reports the row it shows now.
 */
package com.example.kwmodulesearch.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.NavMainBean

class KwSearchSupermarketNavAdapter(private val callback: (Int,NavMainBean.Category?)->Unit):RecyclerView.Adapter<KwSearchSupermarketNavAdapter.CategoryHolder>() {
    private var categoryList: List<NavMainBean.Category?>? = null
    /**
     * The highlight starts on the first row. bindView also draws a value of -1 as the first row.
     */
    private var selIndex = 0
    fun setItems(categoryList: List<NavMainBean.Category?>?) {
        this.categoryList = categoryList
        notifyDataSetChanged()
    }

    /**
     * This only moves the highlight. It does not call the callback, so the owner calls it after
     * handling a click.
     */
    fun setItemSelColor(selIndex: Int) {
        this.selIndex = selIndex
        notifyDataSetChanged()
    }

    class CategoryHolder(itemView: View, private val callback:(Int,NavMainBean.Category?)->Unit) : RecyclerView.ViewHolder(itemView) {
        private val nameNormalTv: TextView
        private val nameSelTv: TextView
        private val navSelRL:RelativeLayout
        private var category: NavMainBean.Category? = null
        private var pos = 0

        fun bindView(category: NavMainBean.Category?, position: Int, selIndex: Int, size: Int) {
            nameNormalTv.text = category?.name
            nameSelTv.text = category?.name
            var selIndex = selIndex
            if (selIndex == -1) {
                selIndex = 0
            }
            // The selected row shows the navSelRL group, which holds nameSelTv, and hides the
            // normal text. Every other row does the reverse.
            if (position == selIndex) {
                navSelRL.visibility = View.VISIBLE
                nameNormalTv.visibility = View.GONE
            } else {
                navSelRL.visibility = View.GONE
                nameNormalTv.visibility = View.VISIBLE
            }
            // Items directly above/below the selected one get a rounded corner facing it
            if (selIndex == 0) {
                // If the first row is selected, no row sits above it. Only row 1 gets the
                // top-right drawable and all other rows get the flat gray.
                if (position == selIndex + 1) {
                    nameNormalTv.setBackgroundResource(R.drawable.search_8_top_right)
                } else {
                    nameNormalTv.setBackgroundColor(Color.parseColor("#f4f4f4"))
                }
            } else if (selIndex == size - 1) {
                // If the last row is selected, only the row above it gets the bottom-right
                // drawable. A one-row list goes through the selIndex == 0 branch instead.
                if (position == selIndex - 1) {
                    nameNormalTv.setBackgroundResource(R.drawable.search_8_bot_right)
                } else {
                    nameNormalTv.setBackgroundColor(Color.parseColor("#f4f4f4"))
                }
            } else {
                // For example, with size 5 and selIndex 2, row 1 gets bottom-right, row 3 gets
                // top-right, and rows 0 and 4 get the flat gray.
                if (position == selIndex - 1) {
                    nameNormalTv.setBackgroundResource(R.drawable.search_8_bot_right)
                } else if (position == selIndex + 1) {
                    nameNormalTv.setBackgroundResource(R.drawable.search_8_top_right)
                } else {
                    nameNormalTv.setBackgroundColor(Color.parseColor("#f4f4f4"))
                }
            }
            // These are saved because recycled holders show different rows. The listener must
            // report the row bound last, not the row the holder was created for.
            pos = position
            this.category = category
        }

        init {
            nameNormalTv = itemView.findViewById(R.id.nameNormalTv)
            nameSelTv = itemView.findViewById(R.id.nameSelTv)
            navSelRL = itemView.findViewById(R.id.navSelRL)
            // The listener reads pos and category when the click happens, so it always sees the
            // latest bind.
            itemView.setOnClickListener { callback.invoke(pos,category) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.kwsearch_supermarket_category_item, parent, false)
        return CategoryHolder(itemView,callback)
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        // getItemCount returns 0 when the list is null, so this runs only with a non-null list.
        val category = categoryList?.get(position)
        val selIndex = selIndex
        holder.bindView(category, position, selIndex, categoryList?.size ?: 0)
    }

    override fun getItemCount(): Int {
        return if (categoryList == null) 0 else categoryList!!.size
    }
}
