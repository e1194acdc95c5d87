/*
 * Two static entry points for tracking reports. The click report builds a TrackModule from its six
 * arguments and sends it through the track client of KWInternal. The page-view report hands its
 * four arguments to ReportClient.reportOnResume.
 */
package com.quarinex.component.util;

import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.KWInternal;

/**
 * 埋点上报：点击埋点与页面曝光埋点，交给 KWInternal 的 track client；未设置时不上报。
 */
public class KWReportClient {

    /**
     * 点击埋点
     *
     * @param pageId        页面id
     * @param bussinessType 业务类型
     * @param viewId        页面曝光id
     * @param viewParam     页面参数
     * @param clickId       点击id
     * @param clickParam    点击参数
     */
    public static void kwSetTrackParamAndReportClickMd(String pageId, String bussinessType, String viewId,
                                                       String viewParam, String clickId, String clickParam) {
        // Returns before building anything when the internal instance or its track client is
        // absent, so nothing is queued for later.
        if (KWInternal.getInstance() == null || KWInternal.getInstance().getTrackClient() == null) {
            return;
        }
        TrackModule module = new TrackModule.Builder()
                .pageId(pageId)
                .bussinessType(bussinessType)
                .viewId(viewId)
                .viewParam(viewParam)
                .clickId(clickId)
                .clickParam(clickParam)
                .build();
        // Sent as a CLICK report; every argument is passed through unchanged, nulls included.
        KWInternal.getInstance().getTrackClient().reportMd(TrackModule.MaiDianType.CLICK, module);
    }

    /**
     * 页面曝光埋点
     */
    public static void kwSetTrackParamAndReportViewMd(String pageId, String bussinessType, String eventId, String viewParam) {
        // Unlike the click report, no track client check is made here; handling rests wholly with
        // ReportClient.
        ReportClient.reportOnResume(pageId, bussinessType, eventId, viewParam);
    }
}
