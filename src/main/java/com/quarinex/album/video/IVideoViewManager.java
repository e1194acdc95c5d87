/*
 * Contract for a screen's video player: lifecycle calls, pause and resume, and PLAY_PROGRESS
 * events whose bundle uses the two keys below.
 */
package com.quarinex.album.video;

import android.os.Bundle;

/** Plays a video in a view and reports its progress. */
public interface IVideoViewManager {
    String EVENT_DATA_PLAY_PROGRESS_MS = "EVENT_DATA_PLAY_PROGRESS_MS";
    String EVENT_DATA_PLAY_COMPLETED = "EVENT_DATA_PLAY_COMPLETED";

    void onResume(String path);

    void onPause();

    void onDestroy();

    void pauseVideo();

    void resumeVideo();

    enum PlayEvent {
        PLAY_PROGRESS
    }

    interface VideoPlayListener {
        void onVideoPlayEvent(PlayEvent playEvent, Bundle data);
    }
}
