/*
 * Builds a new two-column vertical StaggerLayoutManager on every call, so each list gets its own
 * layout manager instead of sharing one instance.
 */
package com.example.kwmodulesearch.fragment

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.kwmodulesearch.view.StaggerLayoutManager

object StaggeredGridLayoutManagerFactory : () -> StaggerLayoutManager {

    override fun invoke(): StaggerLayoutManager {
        return StaggerLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        ).apply {
            // Items are not moved between spans to fill gaps.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
    }
}
