/*
 * Sends page-view and click tracking events through the module tracker, always tagged with the
 * same page id and business type.
 */
package com.quarinex.kwmoduleopenness.util

import com.quarinex.component.internal.KWInternal

object OpdTracker {
    fun postPageEvent(pageParam: Map<String, String>) {
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType(bizType)
            .setPageId(pageId)
            .setPageParam(pageParam)
            .postPageEvent()
    }

    fun postClickEvent(
        clickId: String,
        clickParams: Map<String, String>,
        pageParam: Map<String, String>? = null
    ) {
        // A click without its own page parameters reuses clickParams as both page and position
        // parameters, e.g. postClickEvent("share", mapOf("sku" to "1")) sends that map twice.
        val pageParams = pageParam ?: clickParams
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType(bizType)
            .setPageId(pageId)
            .setPageParam(pageParams)
            .setBlockId(clickId)
            .setPositionParam(clickParams)
            .postClickEvent()
    }

    private val pageId: String
        get() = "121011666"

    private val bizType: String
        get() = "006"
}
