/*
 * Click handler for one hot-search row. It either opens the row's jump target directly, or starts
 * a search for its word carrying the row as JSON, then posts a click-tracking event either way.
 */
package com.example.kwmodulesearch.activity.key

import android.view.View

import com.example.kwmodulesearch.model.RowObject
import com.example.kwmodulesearch.util.SearchUtil
import com.google.gson.Gson
import com.quarinex.component.internal.KWInternal

/**
 * @Description 热搜点击
 */
class HotTopItemClickListener(
    private val row: RowObject,
    private val index: Int,
    private val activity: KwSearchKeyMainActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!row.jumpUrl.isNullOrBlank()) {
            SearchUtil.openCmdOrH5(activity, row.jumpUrl)
        } else {
            // Position is stored 1-based, so index 0 becomes sort 1. The row is mutated before
            // serialization so the JSON includes it.
            row.sort = index + 1
            activity.goSearch(row.word ?: "", false, Gson().toJson(row))
        }
        // Tracking runs for both branches. The null-safe chain silently skips the event if any
        // builder step returns null.
        KWInternal.getInstance()?.getModuleTracker()?.beginTracker()
            ?.setBizType("001")
            ?.setPageId("160301")
            ?.setBlockId("200853")
            ?.setPositionId((index + 1).toString())
            ?.setPositionParam(hashMapOf("keyword" to (row.word ?: "")))
            ?.postClickEvent()
    }
}
