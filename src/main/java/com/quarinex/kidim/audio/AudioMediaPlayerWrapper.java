package com.quarinex.kidim.audio;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer for one voice message at a time on a given audio stream; tells its listener when
 * the message ended or could not be played.
 */
public class AudioMediaPlayerWrapper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface OnAudioMediaPlayerListener {
        void onAudioPlayCompletion();

        void onAudioError();
    }

    private final int mStreamType;
    private MediaPlayer mPlayer;
    private OnAudioMediaPlayerListener mListener;

    public AudioMediaPlayerWrapper(int streamType) {
        this.mStreamType = streamType;
    }

    public void setOnAudioMediaPlayerListener(OnAudioMediaPlayerListener listener) {
        this.mListener = listener;
    }

    /** Plays the file from its start; a file that cannot be read throws. */
    public synchronized void play(String filePath) throws IOException, IllegalStateException {
        stop();
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(mStreamType).build());
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setDataSource(filePath);
        player.prepare();
        player.start();
        mPlayer = player;
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public synchronized void release() {
        stop();
        mListener = null;
    }

    public synchronized boolean isPlaying() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Position in the playing message, in milliseconds (0 when none plays). */
    public synchronized int getCurrentPosition() {
        try {
            return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
        if (mListener != null) {
            mListener.onAudioPlayCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        if (mListener != null) {
            mListener.onAudioError();
        }
        return true;
    }

}
