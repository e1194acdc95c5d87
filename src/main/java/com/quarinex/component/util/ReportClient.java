/*
 * Forwards page resume, page pause and click events to the track client held by the KWInternal
 * singleton. Each call does nothing when either the singleton or its track client is null.
 */
package com.quarinex.component.util;

import com.quarinex.component.internal.KWInternal;

public class ReportClient {



    public static void reportOnResume(String pageId,String bussinessType,String eventId,String repoParam) {
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getTrackClient() != null) {
            // The track client takes eventId and repoParam before the business type, which is a
            // different order from this method's own parameters.
            KWInternal.getInstance().getTrackClient().trackPageOnResume(pageId,eventId,repoParam,bussinessType);
        }
    }


    public static void reportPageOnPause(String pageId,String bussinessType,String eventId,String repoParam) {
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getTrackClient() != null) {
            KWInternal.getInstance().getTrackClient().trackPageOnPause();
        }
    }

    public static void reportEventRorMall(String eventId) {
        // Sends the click event with a null parameter string.
        reportEventRorMall(eventId, null);
    }

    public static void reportEventRorMall(String eventId, String repoParam) {
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getTrackClient() != null) {
            KWInternal.getInstance().getTrackClient().trackPageOnClick(eventId, repoParam);
        }
    }

}
