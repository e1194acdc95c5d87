/*
 * Shows main categories in a list where one row uses the selected layout and the rows next to it
 * get rounded corners. A selIndex of -1 counts as 0, so the first row is highlighted until the
 * owner calls setItemSelColor. That call stores the new index and redraws every row, so the old
 * and new neighbours both repaint. Each holder stores its position and category during bindView,
 * and its single click listener reports them to the callback.
 */
package com.example.kwmodulesearch.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.NavMainBean
import com.quarinex.component.view.font.TypeFaceTextView

class KwSearchCategoryNavAdapter(private val callback: (Int, NavMainBean.Category?)->Unit) : RecyclerView.Adapter<KwSearchCategoryNavAdapter.CategoryHolder>() {
    private var categoryList: List<NavMainBean.Category>? = null
    /**
     * A value of -1 means no explicit choice yet, and bindView then highlights row 0. Only
     * setItemSelColor changes it.
     */
    private var selIndex = -1

    fun setItems(categoryList: List<NavMainBean.Category>?) {
        this.categoryList = categoryList
        notifyDataSetChanged()
    }

    fun setItemSelColor(selIndex: Int) {
        this.selIndex = selIndex
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.kwsearch_category_item, parent, false)
        return CategoryHolder(view, callback)
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        // The list size is passed along so the holder can tell whether the selected row is the
        // last one.
        holder.bindView(categoryList?.get(position), position, selIndex, categoryList?.size ?:0)
    }

    override fun getItemCount(): Int {
        return (categoryList?.size ?:0)
    }

    class CategoryHolder(private val view: View, private val callback: (Int, NavMainBean.Category?)->Unit) : RecyclerView.ViewHolder(view) {
        private var pos = 0
        private var category: NavMainBean.Category? = null

        fun bindView(category: NavMainBean.Category?, position: Int, selIndex: Int, size: Int) {
            view.findViewById<TypeFaceTextView>(R.id.tv_selected_name).setText(category?.name)
            view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).setText(category?.name)
            // For example, selIndex -1 gives si 0, so row 0 shows rl_select and its unselected
            // label is hidden.
            val si = if (selIndex == -1) 0 else selIndex
            if(position == si) {
                view.findViewById<RelativeLayout>(R.id.rl_select).visibility = View.VISIBLE
                view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).visibility = View.GONE
            }else {
                view.findViewById<RelativeLayout>(R.id.rl_select).visibility = View.GONE
                view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).visibility = View.VISIBLE
            }
            // Items directly above and below the selected one get rounded corners
            when(si) {
                // The 0 branch is checked before the size-1 branch, so a single-item list takes
                // it. With the first row selected, only row 1 below it gets the top-right rounded
                // drawable.
                0-> {
                    if(position == si+1) {
                        view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).setBackgroundResource(R.drawable.search_8_top_right)
                    }else {
                        // The flat color is set explicitly because a recycled view may still hold
                        // a rounded drawable from an earlier binding.
                        view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).setBackgroundColor(Color.parseColor("#f4f4f4"))
                    }
                }
                // With the last row selected, only the row above it gets the bottom-right
                // drawable. For example, with size 5 and si 4, row 3 gets it.
                size-1-> {
                    if(position == si-1) {
                        view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).setBackgroundResource(R.drawable.search_8_bot_right)
                    }else {
                        view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).setBackgroundColor(Color.parseColor("#f4f4f4"))
                    }
                }
                else-> {
                    // For a selection in the middle, such as si 3, row 2 gets the bottom-right
                    // drawable, row 4 gets the top-right drawable, and every other row is flat.
                    when (position) {
                        si - 1 -> {
                            view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).setBackgroundResource(R.drawable.search_8_bot_right)
                        }
                        si + 1 -> {
                            view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).setBackgroundResource(R.drawable.search_8_top_right)
                        } else -> {
                        view.findViewById<TypeFaceTextView>(R.id.tv_unselected_name).setBackgroundColor(Color.parseColor("#f4f4f4"))
                    }
                    }
                }
            }
            // These are stored after drawing. The click listener reads them when tapped, so it
            // reports the most recent binding of this holder.
            pos = position
            this.category = category
        }

        init {
            // The listener is created once for each holder. It reads pos and category when the tap
            // happens instead of capturing values at creation time.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    callback.invoke(pos, category)
                }
            })
        }
    }
}
