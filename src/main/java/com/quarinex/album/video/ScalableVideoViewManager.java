/*
 * Drives one ScalableVideoView. onResume sets the source and prepares it asynchronously, and play,
 * pause and progress reporting act only once it is prepared. While playing, a main-thread runnable
 * publishes the position every 100 ms; completion publishes the duration with the completed flag.
 * A videoView must be set through Builder before any call.
 */
package com.quarinex.album.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Plays a file in a ScalableVideoView: prepares it on resume, pauses with the screen, and
 * reports the position to its listener while playing (and once more when it completes).
 */
public class ScalableVideoViewManager implements IVideoViewManager {
    private static final long PROGRESS_INTERVAL = 100L;

    private ScalableVideoView videoView;
    private boolean autoPlay;
    private VideoPlayListener listener;
    private String path;
    private boolean prepared;
    private int pausedPosition;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while the video plays, so pausing or completion
            // ends the loop without an explicit stop.
            if (prepared && videoView.isPlaying()) {
                publish(videoView.getCurrentPosition(), false);
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private void publish(int msec, boolean completed) {
        if (listener != null) {
            Bundle data = new Bundle();
            data.putInt(EVENT_DATA_PLAY_PROGRESS_MS, msec);
            data.putBoolean(EVENT_DATA_PLAY_COMPLETED, completed);
            listener.onVideoPlayEvent(PlayEvent.PLAY_PROGRESS, data);
        }
    }

    @Override
    public void onResume(String path) {
        // The same path is already prepared, so playback simply continues without loading again.
        if (prepared && path != null && path.equals(this.path)) {
            resumeVideo();
            return;
        }
        // A different path starts at the beginning. The same path, if it must be prepared again,
        // seeks back to where it was paused.
        if (path == null || !path.equals(this.path)) {
            pausedPosition = 0;
        }
        this.path = path;
        // Cleared before loading, so play and pause do nothing until onPrepared runs.
        prepared = false;
        try {
            videoView.setDataSource(path);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    publish(videoView.getDuration(), true);
                }
            });
            videoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    videoView.setScalableType(ScalableType.FIT_CENTER);
                    if (pausedPosition > 0) {
                        videoView.seekTo(pausedPosition);
                    }
                    if (autoPlay) {
                        resumeVideo();
                    }
                }
            });
        } catch (Exception e) {
            // After a load failure the manager stays unprepared, and play calls do nothing until a
            // later onResume prepares a file.
            prepared = false;
        }
    }

    @Override
    public void onPause() {
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        // Progress posts are removed before release so that a pending run cannot reach the
        // released view.
        handler.removeCallbacks(progress);
        prepared = false;
        videoView.release();
    }

    @Override
    public void pauseVideo() {
        handler.removeCallbacks(progress);
        if (prepared && videoView.isPlaying()) {
            videoView.pause();
            // The position is saved so that a later re-prepare of the same path seeks back to it.
            pausedPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public void resumeVideo() {
        if (prepared && !videoView.isPlaying()) {
            videoView.start();
            // Removing the runnable before posting keeps a single progress loop running.
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    public static class Builder {
        /**
         * Each Builder fills one manager instance, and build returns that same object every time.
         */
        private final ScalableVideoViewManager manager = new ScalableVideoViewManager();

        public Builder autoPlay(boolean autoPlay) {
            manager.autoPlay = autoPlay;
            return this;
        }

        public Builder videoView(ScalableVideoView videoView) {
            manager.videoView = videoView;
            return this;
        }

        public Builder videoPlayListener(VideoPlayListener listener) {
            manager.listener = listener;
            return this;
        }

        public ScalableVideoViewManager build() {
            return manager;
        }
    }
}
