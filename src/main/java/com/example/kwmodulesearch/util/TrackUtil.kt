/*
 * Builds search tracking events and posts them through the tracker reached by
 * KWInternal.getInstance(). Each method fills a page-parameter map with search type, type id and,
 * for page 280136, the keyword, taken from arguments or from KwSearchSingIeIntance.getInstance().
 * It then chains builder setters that end in a post call. Click calls funnel through
 * postResultClickEventId, postClickEventId, postClickEventId2 and postClickEventId3, each filling
 * in defaults. Every step uses ?., so a null instance, tracker or builder drops the event without
 * error.
 */
package com.example.kwmodulesearch.util

import android.view.View
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.quarinex.component.internal.KWInternal
import java.util.HashMap

object TrackUtil {

    /**
     * 页面埋点
     */
    fun postKeyPageEventId(searchType: String?, typeId: Int) {
        val pageParam: MutableMap<String, String> = HashMap()
        // A null searchType is sent as an empty string, so the key is always present.
        pageParam["searchtype"] = searchType ?: ""
        pageParam["stypeid"] = typeId.toString()
        KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
            ?.setPageId("160301")
            ?.setPageParam(pageParam)
            ?.postPageEvent()
    }

    /**
     * 点击埋点
     */
    fun postKeyClickEventId(clickId: String, clickParams: Map<String, String>?) {
        // Delegates with a null cpm map, which is passed straight to setCpm.
        postCpmKeyClickEventId(clickId, clickParams, null)
    }

    /**
     * 点击埋点
     */
    fun postCpmKeyClickEventId(clickId: String, clickParams: Map<String, String>?, cpmParams: Map<String, String>?) {
        val pageParam: MutableMap<String, String> = HashMap()
        // Unlike postKeyPageEventId, these values come from searchKeyType and searchKeyTypeId on
        // the instance, not from arguments.
        pageParam["searchtype"] = KwSearchSingIeIntance.getInstance().searchKeyType ?: ""
        pageParam["stypeid"] = KwSearchSingIeIntance.getInstance().searchKeyTypeId.toString()

        KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
            ?.setPageId("160301")
            ?.setPageParam(pageParam)
            ?.setBlockId(clickId)
            ?.setPositionId("0")
            ?.setPositionParam(clickParams)
            ?.setCpm(cpmParams)
            ?.postClickEvent()
    }

    /**
     * 结果页页面埋点
     */
    @JvmStatic
    fun postResultPageEventId(searchType: String?, typeId: Int) {
        val pageParam: MutableMap<String, String> = HashMap()
        pageParam["searchtype"] = searchType ?: ""
        pageParam["stypeid"] = typeId.toString()
        pageParam["keyword"] = KwSearchSingIeIntance.getInstance().kewWord ?: ""

        KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
            ?.setPageId("280136")
            ?.setPageParam(pageParam)
            ?.postPageEvent()
    }

    /**
     * 结果页点击埋点
     */
    @JvmStatic
    fun postResultClickEventId(clickId: String, clickParams: Map<String, String>?) {
        // Position defaults to 0 and cpm to null. Page params are left null, so postClickEventId3
        // builds them from the instance.
        postClickEventId(clickId, 0, null, clickParams)
    }

    /**
     * 结果页点击埋点
     */
    @JvmStatic
    fun postClickEventId(clickId: String, position: Int, cpm: Map<String, String>?, clickParams: Map<String, String>?) {
        postClickEventId2(null, clickId, position, cpm, clickParams)
    }

    /**
     * 结果页点击埋点
     */
    @JvmStatic
    fun postClickEventId2(
        pageParams: Map<String, String>?,
        clickId: String,
        position: Int,
        cpm: Map<String, String>?,
        clickParams: Map<String, String>?
    ) {
        postClickEventId3(pageParams, "001", clickId, position, cpm, clickParams)
    }

    /**
     * 结果页点击埋点
     */
    @JvmStatic
    fun postClickEventId3(
        pageParams: Map<String, String>?,
        busyType: String?,
        clickId: String,
        position: Int,
        cpm: Map<String, String>?,
        clickParams: Map<String, String>?
    ) {
        // This default map is built on every call but used only when pageParams is null. A
        // caller's map replaces it entirely, so nothing is merged in. For example, pageParams
        // {"a":"1"} is sent as just {"a":"1"}, without keyword.
        val pageParam2: MutableMap<String, String> = HashMap()
        pageParam2["searchtype"] = KwSearchSingIeIntance.getInstance().searchType ?: ""
        // Reads searchType and typeId, a different pair from the searchKeyType and searchKeyTypeId
        // used by the key-page click.
        pageParam2["stypeid"] = KwSearchSingIeIntance.getInstance().typeId.toString()
        pageParam2["keyword"] = KwSearchSingIeIntance.getInstance().kewWord ?: ""

        KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
            ?.setPageParam(pageParams ?: pageParam2)
            ?.setPageId("280136")
            ?.setBlockId(clickId)
            ?.setPositionId(position.toString())
            ?.setPositionParam(clickParams)
            ?.setCpm(cpm)
            ?.postClickEvent()
    }

    /**
     * 曝光
     */
    fun postExposureEvent(view: View, viewIndex: Int, position: Int, params: Map<String, String>?, cpm: Map<String, String>?) {
        val pageParam: MutableMap<String, String> = HashMap()
        pageParam["searchtype"] = KwSearchSingIeIntance.getInstance().searchType ?: ""
        pageParam["stypeid"] = KwSearchSingIeIntance.getInstance().typeId.toString()
        pageParam["keyword"] = KwSearchSingIeIntance.getInstance().kewWord ?: ""

        // Exposure always uses block id 200143 and passes view and viewIndex on to the builder's
        // postExposureEvent.
        KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
            ?.setPageId("280136")
            ?.setPageParam(pageParam)
            ?.setBlockId("200143")
            ?.setPositionId(position.toString())
            ?.setPositionParam(params)
            ?.setCpm(cpm)
            ?.postExposureEvent(view, viewIndex)
    }
}
