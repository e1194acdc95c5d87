/*
 * Posts page-view and click analytics for the album screens. Each report builds a tracker with a
 * fixed business type and the given page id, and posts only while the shared SelectionSpec is in
 * select mode.
 */
package com.quarinex.album2.internal.utils

import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.component.function.statisticsnew.IKwTracker
import com.quarinex.component.internal.KWInternal

object AlbumTrackerUtils {

    const val PAGE_ID_FOR_SELECT = "121013826"
    const val PAGE_ID_FOR_SELECT_PREVIEW = "121013827"
    const val PAGE_ID_FOR_DETAIL_PREVIEW = "121013828"
    const val PAGE_ID_FOR_EDIT_PREVIEW = "121013796"

    /**
     * Fetched once when this object is first used. selectMode is read from this same instance on
     * every report.
     */
    private val selectionSpec = SelectionSpec.getInstance()

    /**
     * Yields null when KWInternal or its module tracker is absent, so the chained calls below post
     * nothing.
     */
    private fun baseTracker(pageId: String): IKwTracker? {
        return KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")?.setPageId(pageId)
    }

    fun reportPageEvent(pageId: String) {
        if (selectionSpec.selectMode) {
            baseTracker(pageId)?.postPageEvent()
        }
    }

    /**
     * clickId becomes the block id and clickParams the position parameters. A null map is passed
     * through unchanged.
     */
    fun reportClickEvent(pageId: String, clickId: String, clickParams: Map<String, String>? = null) {
        if (selectionSpec.selectMode) {
            baseTracker(pageId)
                ?.setBlockId(clickId)
                ?.setPositionParam(clickParams)
                ?.postClickEvent()
        }
    }
}
