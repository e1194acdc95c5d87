/*
 * Plays audio files and short prompt tones on a background thread. Public requests are posted to
 * mMainThreadHandler, which runs on the Looper of the thread that built the object. That handler
 * forwards play, stop and tone work to a lazily started HandlerThread, which drives the media
 * player wrapper and the sound pool. Player completion and errors come back to mMainThreadHandler
 * and both pass through REQUEST_PLAY_COMPLETE. They may sound a tone with a 500 ms delay, then end
 * in the listener's onAudioPlayCompletion with the current path, which is then cleared.
 */
package com.quarinex.kidim.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * @desc 音频播放，提供音频播放
 * 1、播放音频
 * 2、播放音频提示音
 */

public class AudioPlayerManager
        implements Handler.Callback, AudioMediaPlayerWrapper.OnAudioMediaPlayerListener {

    /*发送音频播放请求*/
    private static final int REQUEST_PLAY = 999;

    /*发送音频停止播放请求*/
    private static final int REQUEST_STOP = 1000;

    /*音频播放完成*/
    private static final int REQUEST_PLAY_COMPLETE = 1001;

    /*音频播放完成回调*/
    private static final int REQUEST_PLAY_COMPLETE_CALLBACK = 1002;

    /*发送音频播放出错*/
    private static final int REQUEST_PLAY_ERROR = 1003;

    /*发送提示音播放请求*/
    private static final int REQUEST_PLAY_WARNING_TONE = 996;


    private static final String PLAYER_THREAD_NAME = "play_audio_thread";

    /**
     * Held weakly so the manager does not keep the context alive; getCurrentVolume returns 0 once
     * it is gone.
     */
    private WeakReference<Context> mContext;

    /*非UI线程Handler   使用非UI线程做IO操作*/
    private PlayThread mPlayThread;

    /*UI线程Handler    播放完成之后回调通知更新UI线程*/
    private final Handler mMainThreadHandler = new Handler(this);

    private final AudioMediaPlayerWrapper mMediaPlayer;

    private SoundPoolWrapper mSoundPool;

    /**
     * When true, a finished or failed playback is followed by the warning tone, and the completion
     * callback is held back 500 ms.
     */
    private boolean mPlayStone;
    private OnAudioPlayListener mOnAudioPlayListener;
    /**
     * Set when playback is requested, and cleared by stopPlayAudio or after the completion
     * callback, so a completion arriving after stopPlayAudio reports null.
     */
    private String mCurrentAudioPath;

    public void setOnAudioPlayListener(OnAudioPlayListener onPlayCompletionListener) {
        this.mOnAudioPlayListener = onPlayCompletionListener;
    }

    public AudioPlayerManager(Context context) {
        this(context, AudioManager.STREAM_MUSIC);
    }

    public AudioPlayerManager(Context context, int streamType) {
        this.mContext = new WeakReference<>(context);
        mMediaPlayer = new AudioMediaPlayerWrapper(streamType);
        // With this object as the player's listener, completion and error events re-enter through
        // onAudioPlayCompletion and onAudioError.
        mMediaPlayer.setOnAudioMediaPlayerListener(this);

        mSoundPool = new SoundPoolWrapper(context);
    }

    public int getCurrentVolume() {

        int volume = 0;
        Context context = mContext.get();
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Reads the voice-call stream volume, whatever stream type the player was built with.
            volume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }

        return volume;
    }

    public void setPlayStone(boolean playStone) {
        this.mPlayStone = playStone;
    }

    //释放AudioPlayerManager资源
    public void release() {

        // Releases both players, then quits the play thread's Looper so its pending messages are
        // discarded, and drops the context and the listener.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        if (mSoundPool != null) {
            mSoundPool.release();
        }

        if (mPlayThread != null) {
            Looper looper = mPlayThread.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        if (mContext != null) {
            mContext.clear();
        }

        this.mOnAudioPlayListener = null;
    }

    //播放音频
    public void playAudio(String filePath) {

        this.mCurrentAudioPath = filePath;
        // Only posts a request; the start callback and the actual playback happen later on the
        // handler threads.
        mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(REQUEST_PLAY, filePath));

    }

    public void stopPlayAudio(String filePath) {
        mCurrentAudioPath = null;
        mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(REQUEST_STOP, filePath));
    }

    public void playWarningStone() {
        // arg1 of 2 reaches SoundPoolWrapper.playTone unchanged on the play thread.
        mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(REQUEST_PLAY_WARNING_TONE,2,0));
    }

    public void playCompleteWarningStone() {
        playWarningStone();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public String getCurrentAudioPath() {
        return mCurrentAudioPath;
    }

    public void ensurePlayThread() {
        //避免不必要的线程创建
        if (mPlayThread == null) {
            // Started once and reused for all later requests; its handler is created on first use.
            mPlayThread = new PlayThread();
            mPlayThread.start();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Runs on mMainThreadHandler's thread and returns false only for unknown codes, letting
        // the Handler fall back to its own handling.
        boolean ret = true;
        switch (msg.what) {
            case REQUEST_PLAY: {

                if (mOnAudioPlayListener != null) {
                    // Fires as soon as the request is taken off the queue, before the play thread
                    // has opened the file.
                    mOnAudioPlayListener.onAudioPlayStart((String) msg.obj);
                }
                ensurePlayThread();
                mPlayThread.requestPlay(msg.obj);
                break;
            }
            case REQUEST_STOP: {
                ensurePlayThread();
                mPlayThread.requestStop(msg.obj);
                break;
            }
            case REQUEST_PLAY_COMPLETE: {
                // Example: with mPlayStone true, the tone is queued now and the listener learns of
                // completion about 500 ms later; otherwise it is told at once.
                if (mPlayStone) {
                    playCompleteWarningStone();
                    mMainThreadHandler.sendEmptyMessageDelayed(REQUEST_PLAY_COMPLETE_CALLBACK, 500);
                } else {
                    mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_COMPLETE_CALLBACK);
                }
                break;
            }
            case REQUEST_PLAY_WARNING_TONE: {
                ensurePlayThread();
                mPlayThread.playToneSound(msg.arg1);
                break;
            }
            case REQUEST_PLAY_ERROR: {
                // Errors take the completion path, so the listener still receives
                // onAudioPlayCompletion after a failed play.
                mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_COMPLETE);
                break;
            }
            case REQUEST_PLAY_COMPLETE_CALLBACK: {
                if (mOnAudioPlayListener != null) {
                    mOnAudioPlayListener.onAudioPlayCompletion(getCurrentAudioPath());
                }
                // Cleared after the listener call, so the callback still sees the path that
                // finished.
                mCurrentAudioPath = null;
                break;
            }
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onAudioPlayCompletion() {
        // Posting moves player events onto mMainThreadHandler's thread before the listener is
        // touched.
        mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_COMPLETE);
    }

    @Override
    public void onAudioError() {
        mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_ERROR);
    }


    /*音频播放子线程            上级Handler:mMainThreadHandler*/
    private class PlayThread extends HandlerThread implements Handler.Callback {

        /**
         * These codes go only to mPlayThreadHandler, so their overlap with 1002 and 1003 in the
         * outer class does not clash.
         */
        private static final int START_PLAY = 1002;
        private static final int PAUSE_PLAY = 1003;
        private static final int STOP_PLAY = 1004;
        private static final int PLAY_TONE = 1005;

        private Handler mPlayThreadHandler;

        public PlayThread() {
            super(PLAYER_THREAD_NAME);
        }

        //确保非UI线程Handler不为Null
        public void ensureHandler() {
            if (mPlayThreadHandler == null) {
                // getLooper waits until the started thread has its Looper, so this must run after
                // start(), which ensurePlayThread guarantees.
                mPlayThreadHandler = new Handler(getLooper(), this);
            }
        }

        private void requestPlay(Object o) {
            ensureHandler();
            mPlayThreadHandler.sendMessage(mPlayThreadHandler.obtainMessage(START_PLAY, o));
        }

        private void requestStop(Object o) {
            ensureHandler();
            mPlayThreadHandler.sendMessage(mPlayThreadHandler.obtainMessage(STOP_PLAY, o));
        }

        private void playToneSound(int flag) {
            ensureHandler();
            mPlayThreadHandler.sendMessage(mPlayThreadHandler.obtainMessage(PLAY_TONE, flag, 0));
        }

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == PLAY_TONE) {
                // Tone requests carry their flag in arg1; play and stop requests carry the file
                // path in obj, and any non-String obj counts as no path.
                int preflag = msg.arg1;
                playTone(preflag);
            } else {
                String filePath = null;
                if (msg.obj instanceof String) {
                    filePath = (String) msg.obj;
                }

                switch (msg.what) {
                    case START_PLAY: {
                        // Each start stops the current clip first, so a new request replaces it
                        // rather than overlapping it; a missing path leaves the player stopped.
                        stopPlay();
                        if (filePath != null) {
                            play(filePath);
                        }
                        break;
                    }
                    case STOP_PLAY: {
                        stopPlay();
                        break;
                    }
                }

            }

            return true;
        }

        private void stopPlay() {
            mMediaPlayer.stop();
        }

        private void play(String filePath) {
            try {
                // An IllegalStateException or IOException from opening the file is reported to the
                // main handler as REQUEST_PLAY_ERROR.
                mMediaPlayer.play(filePath);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_ERROR);
            }
        }

        private void playTone(int preflag) {

            if (mSoundPool != null) {

                mSoundPool.playTone(preflag);

            }

        }
    }

    /**
     * Called on mMainThreadHandler's thread: start when a play request is dequeued, and completion
     * after a finish, an error or the delayed tone.
     */
    public interface OnAudioPlayListener {

        void onAudioPlayStart(String currentAudioPath);

        void onAudioPlayCompletion(String currentAudioPath);

    }
}
