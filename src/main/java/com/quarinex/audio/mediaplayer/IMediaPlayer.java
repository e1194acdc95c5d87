/*
 * Defines the small engine interface that AudioPlayer drives, with one listener for prepare,
 * completion, error and buffering events. It also holds a default engine that forwards each call
 * to a platform MediaPlayer. setListener maps the platform callbacks onto the Listener, so
 * AudioPlayer never deals with MediaPlayer types.
 */
package com.quarinex.audio.mediaplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The engine the audio player plays with. KWAudioCallback.createVideoPlayer may supply one;
 * otherwise {@link AndroidMediaPlayer} over the platform MediaPlayer is used.
 */
public interface IMediaPlayer {
    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void reset();

    void release();

    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void setListener(Listener listener);

    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError();

        void onBufferingUpdate(int percent);

        /**
         * Called with true when buffering starts and false when it ends.
         */
        void onBuffering(boolean start);
    }

    class AndroidMediaPlayer implements IMediaPlayer {
        /**
         * Made together with the wrapper and never replaced, so once release has run this wrapper
         * cannot play again.
         */
        private final MediaPlayer player = new MediaPlayer();

        @Override
        public void setDataSource(String path) throws IOException {
            player.setDataSource(path);
        }

        @Override
        public void prepareAsync() {
            player.prepareAsync();
        }

        @Override
        public void start() {
            player.start();
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void reset() {
            player.reset();
        }

        @Override
        public void release() {
            player.release();
        }

        @Override
        public void seekTo(int msec) {
            player.seekTo(msec);
        }

        @Override
        public int getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return player.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public void setListener(final Listener listener) {
            player.setOnPreparedListener(mp -> listener.onPrepared());
            player.setOnCompletionListener(mp -> listener.onCompletion());
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion after it.
            player.setOnErrorListener((mp, what, extra) -> {
                listener.onError();
                return true;
            });
            player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(percent));
            player.setOnInfoListener((mp, what, extra) -> {
                // Only the two buffering codes are passed on, and every other info code is
                // dropped.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBuffering(false);
                }
                return false;
            });
        }
    }
}
