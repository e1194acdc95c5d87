package com.example.kwmodulesearch.fragment

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.kwmodulesearch.view.StaggerLayoutManager

object StaggeredGridLayoutManagerFactory : () -> StaggerLayoutManager {

    override fun invoke(): StaggerLayoutManager {
        // Builds a vertical grid with two columns.
        return StaggerLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        ).apply {
            // 0 equals StaggeredGridLayoutManager.GAP_HANDLING_NONE, so items are not moved
            // between spans to fill gaps.
            gapStrategy = 0
        }
    }
}
