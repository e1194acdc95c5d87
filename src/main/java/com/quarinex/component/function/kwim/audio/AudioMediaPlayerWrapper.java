/*
 * Wraps one MediaPlayer, adds audio focus handling and reports completion or errors to a single
 * listener. play sets the data source, requests transient focus for the music stream and prepares
 * synchronously only when focus is granted. The prepared callback then starts playback. Focus is
 * abandoned on completion, stop, release and permanent loss; a transient loss pauses playback and
 * regaining focus restarts it. After release, every method that touches the player sees null and
 * does nothing.
 */
package com.quarinex.component.function.kwim.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioMediaPlayerWrapper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private OnAudioMediaPlayerListener mOnAudioMediaPlayerListener;
    /**
     * Kept in a field because the same listener instance that requested focus must be passed to
     * abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                //AUDIOFOCUS_LOSS_TRANSIENT 焦点暂时丢失
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
                    mMediaPlayer.pause();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                //重新获得焦点
                if (mMediaPlayer != null){
                    if(mMediaPlayer != null && !mMediaPlayer.isPlaying()){
                        mMediaPlayer.start();
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                //永久失去焦点
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
                    // A permanent loss stops the player without resetting it. The caller's stop
                    // path resets it before the next play.
                    mMediaPlayer.stop();
                }
                mAudioManager.abandonAudioFocus(mAfChangeListener);
            }
        }
    };

    public AudioMediaPlayerWrapper(Context context, int streamType) {
        mMediaPlayer = new MediaPlayer();
        // The stream type is set once here and applies to every later play.
        mMediaPlayer.setAudioStreamType(streamType);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setOnAudioMediaPlayerListener(OnAudioMediaPlayerListener onAudioMediaPlayerListener) {
        mOnAudioMediaPlayerListener = onAudioMediaPlayerListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Focus is given back before the listener hears of completion.
        mAudioManager.abandonAudioFocus(mAfChangeListener);
        if (mOnAudioMediaPlayerListener != null){
            mOnAudioMediaPlayerListener.onAudioPlayCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mOnAudioMediaPlayerListener != null){
            mOnAudioMediaPlayerListener.onAudioError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion afterwards.
        return true;
    }

    public void release() {
        if (mMediaPlayer != null){
            mMediaPlayer.release();
            // Nulling the reference turns every later call into a no-op.
            mMediaPlayer = null;
            mAudioManager.abandonAudioFocus(mAfChangeListener);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    public int getCurrentPosition() {
        // Returns 0 while paused rather than the paused position, because the position is read
        // only during playback.
        if (isPlaying()){
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void stop() {
        if (mMediaPlayer != null){
            if (mMediaPlayer.isPlaying()){
                mMediaPlayer.stop();
            }
            // reset returns the player to the idle state, which setDataSource in play requires.
            mMediaPlayer.reset();
            mAudioManager.abandonAudioFocus(mAfChangeListener);
        }
    }

    public void play(String path) throws IOException, IllegalStateException {
        if (mMediaPlayer != null){
            // Needs an idle player. Calling play twice without stop in between throws
            // IllegalStateException to the caller.
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only from this callback, after prepare succeeds.
                    mMediaPlayer.start();
                }
            });
            //第二个参数：音频流的类型，如AudioManager.STREAM_MUSIC（音乐回放即媒体音量）,AudioManager.STREAM_SYSTEM(系统声音),AudioManager.STREAM_RING(铃声)
            //第三个参数为音频焦点的持续时间
            //请注意，返回值需要加以检查，因为该请求有可能被拒绝
            //获取音频焦点，在获得焦点成功时才继续播放
            int focusRequestResult = mAudioManager.requestAudioFocus(mAfChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // If focus is denied, the player stays initialized but unprepared. Nothing plays and
            // the listener gets no callback.
            if (focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // prepare blocks the calling thread until the source is ready, so callers run play
                // on a worker thread.
                mMediaPlayer.prepare();
            }
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
    }

    public void resume() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()){
            mMediaPlayer.start();
        }
    }

    public interface OnAudioMediaPlayerListener {
        void onAudioPlayCompletion();
        void onAudioError();
    }
}
