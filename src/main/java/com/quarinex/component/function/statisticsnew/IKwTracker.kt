/*
 * Each setter returns the tracker, so calls can be chained before a post. The three post methods
 * send the collected fields as a click, page or exposure event and return nothing.
 */
package com.quarinex.component.function.statisticsnew

/**
 * One tracking record being filled; post sends it as a click or a page event.
 */
interface IKwTracker {

    fun setBizType(bizType: String): IKwTracker

    fun setPageId(pageId: String): IKwTracker

    fun setBlockId(blockId: String): IKwTracker

    fun setPositionId(positionId: String): IKwTracker

    fun setSourceId(sourceId: String): IKwTracker

    fun setKeyword(keyword: String): IKwTracker

    fun setSearch(search: String): IKwTracker

    fun setSearchengine(searchengine: String): IKwTracker

    fun setHserecomKey(hserecomKey: String): IKwTracker

    /**
     * The map setters accept null, while the string setters take non-null Kotlin types and reject
     * null from Kotlin callers.
     */
    fun setPageParam(pageParam: Map<*, *>?): IKwTracker

    fun setPositionParam(positionParam: Map<*, *>?): IKwTracker

    fun setSourceParam(sourceParam: Map<*, *>?): IKwTracker

    fun setCpm(cpm: Map<*, *>?): IKwTracker

    fun postClickEvent()

    fun postPageEvent()

    fun postExposureEvent(view: android.view.View?, viewIndex: Int)
}
