package com.quarinex.flow.track

import android.view.View
import com.quarinex.component.function.statisticsnew.IKwTracker
import com.quarinex.flow.KwTrackModule
import com.quarinex.flow.exposure.KwExposureModel

/**
 * One event being filled by a caller of beginTracker(). A page event starts a new page view id; a
 * page or click event without its own source carries the module's current one, and an event that
 * names its source makes it the module's current source. An exposure event only marks the view:
 * the exposure trigger posts it once the view has been seen long enough.
 */
class KwTrackImpl(private val trackModule: KwTrackModule, private val trackWorker: KwTrackWorker) : IKwTracker {

    private val model = KwTrackModel()

    override fun setBizType(bizType: String) = apply { model.biztype = bizType }

    override fun setPageId(pageId: String) = apply { model.pagelevelid = pageId }

    override fun setBlockId(blockId: String) = apply { model.clickid = blockId }

    override fun setPositionId(positionId: String) = apply { model.positionid = positionId }

    override fun setSourceId(sourceId: String) = apply { model.sourceid = sourceId }

    override fun setKeyword(keyword: String) = apply { model.keyword = keyword }

    override fun setSearch(search: String) = apply { model.search = search }

    override fun setSearchengine(searchengine: String) = apply { model.searchengine = searchengine }

    override fun setHserecomKey(hserecomKey: String) = apply { model.hserecomKey = hserecomKey }

    override fun setPageParam(pageParam: Map<*, *>?) = apply { model.pageparam = stringMap(pageParam) }

    override fun setPositionParam(positionParam: Map<*, *>?) = apply { model.positionparam = stringMap(positionParam) }

    override fun setSourceParam(sourceParam: Map<*, *>?) = apply { model.sourceparam = stringMap(sourceParam) }

    override fun setCpm(cpm: Map<*, *>?) = apply { model.cpm = stringMap(cpm) }

    override fun postClickEvent() {
        model.logtype = KwTrackModule.TYPE_CLICK
        post()
    }

    override fun postPageEvent() {
        trackModule.refreshPvId()
        model.logtype = KwTrackModule.TYPE_PAGE
        post()
    }

    override fun postExposureEvent(view: View?, viewIndex: Int) {
        view ?: return
        view.setTag(KwTrackModule.VIEW_TAG_UNIQUE_NAME,
            "${model.pagelevelid}_${model.clickid}_${model.positionid}_$viewIndex")
        val factory: () -> KwExposureModel = { exposureModel() }
        view.setTag(KwTrackModule.VIEW_TAG_PARAM, factory)
    }

    private fun post() {
        if (model.sourceid == null) {
            model.sourceid = trackModule.sourceId
            model.sourceparam = trackModule.sourceParam
        } else {
            trackModule.updateSourceId(model.sourceid, model.sourceparam)
        }
        trackWorker.postEvent(model)
    }

    private fun exposureModel() = KwExposureModel().also {
        it.biztype = model.biztype
        it.pagelevelid = model.pagelevelid
        it.pageparam = model.pageparam
        it.clickid = model.clickid
        it.positionid = model.positionid
        it.positionparam = model.positionparam
        it.cpm = model.cpm
        it.keyword = model.keyword
        it.search = model.search
        it.searchengine = model.searchengine
        it.hserecomKey = model.hserecomKey
    }

    private fun stringMap(map: Map<*, *>?): Map<String, String>? =
        map?.entries?.associate { (k, v) -> k.toString() to (v?.toString() ?: "") }
}
