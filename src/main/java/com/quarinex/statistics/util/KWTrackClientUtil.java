/*
 * Reports a click event through the shared track client, built from fields that the caller
 * supplies.
 */
package com.quarinex.statistics.util;

import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.KWInternal;

public class KWTrackClientUtil {


    /**
     * 自己组装参数后上报点击
     */
    public static void kwTrackClickBySelf(String bussinessType, String pageId, String clickId, String clickParam) {
        // Returns without reporting while the internal singleton or its track client is
        // unavailable, so such early clicks are dropped by this method.
        if (KWInternal.getInstance() == null || KWInternal.getInstance().getTrackClient() == null) {
            return;
        }
        TrackModule trackModule = new TrackModule.Builder()
            .bussinessType(bussinessType)
            .pageId(pageId)
            .clickId(clickId)
            .clickParam(clickParam).build();
        KWInternal.getInstance().getTrackClient().reportMd(TrackModule.MaiDianType.CLICK, trackModule);

    }

}
