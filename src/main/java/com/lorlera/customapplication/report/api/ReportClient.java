/*
 * Static wrappers that forward click, page-resume and page-pause tracking to the track client got
 * from the KWInternal singleton.
 */
package com.lorlera.customapplication.report.api;

import com.quarinex.component.function.statistic.ReportPoint;
import com.quarinex.component.internal.KWInternal;

public class ReportClient {

    /**
     * Not final, so it can be reassigned at run time. KidReactActivity writes the literal "006"
     * instead of reading this field, so changing one leaves the other as it is.
     */
    public static String BUSINESS_TYPE = "006";

    public static void reportEvent(String eventId, String repoParam) {
        KWInternal.getInstance().getTrackClient().trackPageOnClick(eventId, repoParam);
    }

    public static void reportEvent(String eventId) {
        // The single-argument form sends an empty string as the parameters.
        KWInternal.getInstance().getTrackClient().trackPageOnClick(eventId, "");
    }

    public static void reportOnResume(ReportPoint reportPoint) {
        if (reportPoint != null) {
            // A null point is ignored. Otherwise its fields go out in the order page id, event id,
            // params, business type.
            KWInternal.getInstance().getTrackClient().trackPageOnResume(reportPoint.getPageId(), reportPoint.getEventId(), reportPoint.getRepoParam(), reportPoint.getBussinessType());
        }
    }

    public static void reportPageOnPause(ReportPoint reportPoint) {
        if (reportPoint != null) {
            // The point is used only for the null check; none of its fields reach the pause call.
            KWInternal.getInstance().getTrackClient().trackPageOnPause();
        }
    }

}
