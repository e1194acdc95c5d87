/*
 * Adds spacing to grid items of the sub-category list: every item gets a bottom gap of twice
 * space, and its horizontal gaps depend on its span position.
 */
package com.example.kwmodulesearch.view

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SearchCategorySpacesDecoration(private val space: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutParams: ViewGroup.LayoutParams? = view.layoutParams

        val params = layoutParams as? GridLayoutManager.LayoutParams


        Log.e("spanindex", params?.spanIndex.toString())

        // First column sits flush left. Items with span size 1 elsewhere get space on both sides.
        // Anything else, including views whose params are not GridLayoutManager params, sits flush
        // right. With space 3 the bottom gap is 6.
        if (params?.spanIndex == 0) {
            outRect.left = 0
            outRect.right = space
            outRect.bottom = space * 2
        } else if (params?.spanSize == 1) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space * 2
        } else {
            outRect.left = space
            outRect.right = 0
            outRect.bottom = space * 2
        }
    }
}
