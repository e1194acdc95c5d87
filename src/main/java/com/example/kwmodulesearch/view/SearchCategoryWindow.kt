/*
 * Shows a popup with a title and a three-column grid of sub-categories. Tapping an item makes it
 * the only selected one, redraws the grid, passes the position and item to callback, then
 * dismisses the popup. All setup happens in init and needs the fragment's context. setItems later
 * swaps the title and the grid data.
 */
package com.example.kwmodulesearch.view

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwSearchCategoryAdapter
import com.example.kwmodulesearch.model.NavSuperMarket.SubCategory

class SearchCategoryWindow(
    private val fragment: Fragment?,
    private val name: String?,
    private var tempItems: List<SubCategory>?,
    private var callback: (Int, SubCategory?) -> Unit
) :
    PopupWindow() {

    private var adapter: KwSearchCategoryAdapter? = null
    init {
        // With no fragment or no context the popup stays empty and the adapter stays null, so
        // setItems then changes nothing.
        val context = fragment?.context
        context?.let {
            val contentView: View = LayoutInflater.from(it)
                .inflate(R.layout.search_category_sub, null)
            setContentView(contentView)
            // Width is the screen width minus the _80dp dimension, e.g. 1080 px minus 220 px gives
            // 860 px.
            this.width =
                it.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelOffset(
                    R.dimen._80dp
                )
            this.height = LinearLayout.LayoutParams.WRAP_CONTENT
            // A non-null background together with isOutsideTouchable lets a tap outside close the
            // popup.
            this.setBackgroundDrawable(BitmapDrawable())
            this.isOutsideTouchable = true
            this.isFocusable = false

            val rvSub = contentView.findViewById<MaxHeightRecyclerView>(R.id.rc_sub)
            val gridLayoutManager = GridLayoutManager(it, 3)
            rvSub.layoutManager = gridLayoutManager
            // Exactly the tapped position is set true and every other item in tempItems false. The
            // adapter then gets the same list so it redraws before the callback runs.
            adapter = KwSearchCategoryAdapter(tempItems) { subCategory, position ->
                tempItems?.forEachIndexed { index, it ->
                    it.setSelect(index == position)
                }
                adapter?.setItems(tempItems)
                callback.invoke(position, subCategory)
                dismiss()
            }
            rvSub.adapter = adapter
            // Caps the grid's height at the _156dp dimension.
            rvSub.setMaxHeight(it.resources.getDimensionPixelOffset(R.dimen._156dp))
            rvSub.addItemDecoration(
                SearchCategorySpacesDecoration(
                    context.resources.getDimensionPixelOffset(
                        R.dimen.search_3dp
                    )
                )
            )
            contentView.findViewById<TextView>(R.id.tv_title).text = name
            // The arrow and the left area both just close the popup without calling callback.
            contentView?.findViewById<View>(R.id.iv_arrow)?.setOnClickListener { dismiss() }
            contentView?.findViewById<View>(R.id.view_left)?.setOnClickListener { dismiss() }

        }
    }

    /**
     * Updates the title and the grid data in place; if init had no context the adapter is null and
     * only the title lookup is attempted.
     */
    fun setItems(subCategoryList: List<SubCategory>?, name: String?) {
        contentView?.findViewById<TextView>(R.id.tv_title)?.text = name
        adapter?.setItems(subCategoryList)
    }
}
