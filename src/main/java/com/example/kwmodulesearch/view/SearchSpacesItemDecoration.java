/*
 * Adds spacing around certain search result cards in a staggered grid, mirroring the left and
 * right gaps by column. setSpace supplies the two widths, and both are 0 until it is called.
 * getItemOffsets assigns offsets only to the listed view holder types and leaves all other items
 * without offsets.
 */
package com.example.kwmodulesearch.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.kwmodulesearch.adapter.KwSearchBaseAdapter;

public class SearchSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private float space;
    private float spaceSlide;

    public void setSpace(float space,float spaceSlide) {
        this.space = space;
        this.spaceSlide = spaceSlide;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(view);
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager, because other
        // layout params would throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (childViewHolder instanceof KwSearchBaseAdapter.SearchRecommendViewHolder
                || childViewHolder instanceof KwSearchBaseAdapter.SearchResultProductViewHolder
                || childViewHolder instanceof KwSearchBaseAdapter.NearbyShopGridViewHolder
                || childViewHolder instanceof KwSearchBaseAdapter.NearbyShopViewHolder
                || childViewHolder instanceof KwSearchBaseAdapter.SearchAdvertiseHolder
                || childViewHolder instanceof KwSearchBaseAdapter.SearchTopAttrsViewHolder
                || childViewHolder instanceof KwSearchBaseAdapter.SearchChoiceAttrViewHolder) {
            // Example: with space 10 and spaceSlide 20, an item in span 0 gets left 20, right 10
            // and bottom 20, and an item in any other span gets left 10, right 20 and bottom 20.
            // The bottom offset is always twice space. The float values are truncated by the int
            // cast, so 7.8 becomes 7.
            if (lp.getSpanIndex() == 0) {
                outRect.left = (int) spaceSlide;
                outRect.right = (int) space;
                outRect.bottom = outRect.right * 2;
            } else {
                outRect.left = (int) space;
                outRect.right = (int) spaceSlide;
                outRect.bottom = outRect.left * 2;
            }
        }
    }
}
