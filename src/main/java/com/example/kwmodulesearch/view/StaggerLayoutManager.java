package com.example.kwmodulesearch.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid that does not crash when the data changes during a layout pass.
 */
public class StaggerLayoutManager extends StaggeredGridLayoutManager {

    public StaggerLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // an inconsistent adapter change is laid out again on the next pass
        }
    }
}
