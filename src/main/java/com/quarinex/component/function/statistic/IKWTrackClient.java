package com.quarinex.component.function.statistic;

/**
 * Page and click reporting of the app.
 */
public interface IKWTrackClient {

    void trackAppStart(String pageId, String eventId, String bussinessType);

    void trackPageOnResume(String pageId, String eventId, String repoParam, String bussinessType);

    void trackPageOnPause();

    void trackPageOnClick(String eventId, String repoParam);

    void reportMd(TrackModule.MaiDianType type, TrackModule module);

    void reportClickToServer(String bussinessType, String pageId, String viewId, String viewParam,
                             String clickId, String clickParam);

    /** Stores a track record handed over by an H5 page (JSON). */
    void kwInsertTrackRecord(String data);
}
