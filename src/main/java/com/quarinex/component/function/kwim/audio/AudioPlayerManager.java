/*
 * Runs audio commands through two handlers. Public methods post requests to a Handler bound to the
 * constructing thread's looper, and its handleMessage forwards them to a lazily started
 * HandlerThread, where the wrapper's blocking play, stop, pause, resume and tone calls run.
 * Completion and errors come back from the wrapper as messages to the first handler, which can
 * play an end tone and then tells OnAudioPlayListener which path finished. mCurrentAudioPath is
 * set on play and cleared on stop or completion. release stops the thread's looper and drops the
 * context and listener.
 */
package com.quarinex.component.function.kwim.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioPlayerManager implements Handler.Callback, AudioMediaPlayerWrapper.OnAudioMediaPlayerListener {

    private static final String PLAYER_THREAD_NAME = "play_audio_thread";

    /**
     * Request codes for the constructing-thread handler. PlayThread has its own codes on its own
     * handler, so overlapping values such as 1002 do not clash.
     */
    private static final int REQUEST_PLAY = 999;
    private static final int REQUEST_STOP = 1000;
    private static final int REQUEST_PLAY_COMPLETE = 1001;
    private static final int REQUEST_PLAY_COMPLETE_CALLBACK = 1002;
    private static final int REQUEST_PLAY_ERROR = 1003;
    private static final int REQUEST_PAUSE = 1004;
    private static final int REQUEST_RESUME = 1005;
    private static final int REQUEST_PLAY_WARNING_TONE = 996;

    private final Handler mMainThreadHandler;
    private AudioMediaPlayerWrapper mMediaPlayer;
    private SoundPoolWrapper mSoundPool;
    private PlayThread mPlayThread;
    /**
     * Held weakly so the manager does not keep the context alive. getCurrentVolume returns 0 once
     * it is gone or cleared.
     */
    private WeakReference<Context> mContext;
    private String mCurrentAudioPath;
    private OnAudioPlayListener mOnAudioPlayListener;
    /**
     * When true, completion first queues the end tone and delays the completion callback by 500
     * ms.
     */
    private boolean mPlayStone;

    public interface OnAudioPlayListener {
        void onAudioPlayStart(String audioUrl);

        void onAudioPlayCompletion(String audioUrl);
    }

    public void setOnAudioPlayListener(OnAudioPlayListener onAudioPlayListener) {
        mOnAudioPlayListener = onAudioPlayListener;
    }

    public AudioPlayerManager(Context context, int streamType) {
        // new Handler(this) binds to the current thread's looper, so the constructor must run on a
        // thread that has one.
        mMainThreadHandler = new Handler(this);
        mContext = new WeakReference<>(context);
        mMediaPlayer = new AudioMediaPlayerWrapper(context, streamType);
        mMediaPlayer.setOnAudioMediaPlayerListener(this);
        mSoundPool = new SoundPoolWrapper(context);
    }

    public AudioPlayerManager(Context context) {
        this(context, AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        int currentVolume = 0;
        if (mContext != null){
            Context context = mContext.get();
            if (context != null){
                AudioManager  mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Reads the STREAM_VOICE_CALL volume, which may differ from the stream type passed
                // to the constructor.
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            }
        }
        return currentVolume;
    }

    public void setPlayStone(boolean playStone) {
        mPlayStone = playStone;
    }

    public void release() {
        if (mMediaPlayer != null){
            mMediaPlayer.release();
        }
        if(mSoundPool!=null){
            mSoundPool.release();
        }
        // Quitting the looper drops the commands queued on it. mPlayThread stays set, so
        // ensurePlayThread never starts a new thread and requests sent after release are not
        // handled.
        if (mPlayThread != null && mPlayThread.getLooper() != null){
            mPlayThread.getLooper().quit();
        }
        if (mContext != null){
            mContext.clear();
        }
        mOnAudioPlayListener = null;
    }

    public void playAudio(String audioPath) {
        // Recorded at once, before the play thread acts on the request, so getCurrentAudioPath
        // already returns the new path.
        mCurrentAudioPath = audioPath;
        mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(REQUEST_PLAY, audioPath));
    }

    public void stopPlayAudio(String path) {
        // Cleared at once. The path rides along in the message, but PlayThread stops whatever is
        // playing regardless of it.
        mCurrentAudioPath = null;
        mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(REQUEST_STOP, path));
    }

    public void pausePlayAudio() {
        mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(REQUEST_PAUSE));
    }

    public void resumePlayAudio() {
        mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(REQUEST_RESUME));
    }
    /**
     * Takes the same two-hop route, so the tone is queued behind any earlier commands.
     */
    public void playWarningStone() {
        // arg1 is the tone id handed to SoundPoolWrapper.playTone.
        mMainThreadHandler.sendMessage(mMainThreadHandler.obtainMessage(REQUEST_PLAY_WARNING_TONE, SoundPoolWrapper.WARNING_TONE_AUDIO_PLAY_END, 0));
    }
    public void playCompleteWarningStone() {
        playWarningStone();
    }
    public boolean isPlaying() {
        // Read directly on the calling thread rather than through the queue, so it can lag behind
        // requests that are still pending.
        return mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public String getCurrentAudioPath() {
        return mCurrentAudioPath;
    }

    public void ensurePlayThread() {
        // Starting the thread here matters: getLooper in ensureHandler waits for the looper of a
        // started thread and returns null for one that was never started.
        if (mPlayThread == null) {
            mPlayThread = new PlayThread();
            mPlayThread.start();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_PLAY: {
                // Fires when the request is handled, before the player has prepared or gained
                // focus, and fires even if focus is later denied.
                if (mOnAudioPlayListener != null){
                    mOnAudioPlayListener.onAudioPlayStart((String) msg.obj);
                }
                ensurePlayThread();
                mPlayThread.requestPlay(msg.obj);
                return true;
            }
            case REQUEST_STOP: {
                ensurePlayThread();
                mPlayThread.requestStop(msg.obj);
                return true;
            }
            case REQUEST_PAUSE: {
                ensurePlayThread();
                mPlayThread.requestPause(msg.obj);
                return true;
            }
            case REQUEST_RESUME: {
                ensurePlayThread();
                mPlayThread.requestResume(msg.obj);
                return true;
            }
            case REQUEST_PLAY_COMPLETE: {
                // Example: with mPlayStone true, the tone request is queued first and the
                // completion callback follows 500 ms later. With it false, the callback is posted
                // immediately.
                if (mPlayStone){
                    playCompleteWarningStone();
                    mMainThreadHandler.sendEmptyMessageDelayed(REQUEST_PLAY_COMPLETE_CALLBACK, 500);
                } else {
                    mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_COMPLETE_CALLBACK);
                }
                return true;
            }
            case REQUEST_PLAY_COMPLETE_CALLBACK: {
                // Reports the path, then clears it. If playAudio ran in the meantime, the newer
                // path is reported and then cleared; if stopPlayAudio ran, null is reported.
                if (mOnAudioPlayListener != null){
                    mOnAudioPlayListener.onAudioPlayCompletion(getCurrentAudioPath());
                }
                mCurrentAudioPath = null;
                return true;
            }
            case REQUEST_PLAY_ERROR: {
                // Errors take the completion path, so listeners get onAudioPlayCompletion and
                // never see a separate error call.
                mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_COMPLETE);
                return true;
            }
            case REQUEST_PLAY_WARNING_TONE:{
                ensurePlayThread();
                mPlayThread.playToneSound(msg.arg1);
                return true;
            }
        }

        // Unrecognised codes return false, so Handler falls through to its own handleMessage.
        return false;
    }

    @Override
    public void onAudioPlayCompletion() {
        // Posted rather than handled inline, so completion goes through the same queue as every
        // other request.
        mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_COMPLETE);
    }

    @Override
    public void onAudioError() {
        mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_ERROR);
    }

    /**
     * Owns the looper on which all blocking player work runs, so prepare never runs on the
     * constructing thread.
     */
    private class PlayThread extends HandlerThread implements Handler.Callback {

        private final static int START_PLAY = 1002;
        private final static int STOP_PLAY = 1004;
        private final static int PAUSE_PLAY = 1003;
        private final static int PLAY_TONE = 1005;
        private final static int RESUME_PLAY = 1006;

        private Handler mPlayThreadHandler;

        public PlayThread() {
            super(PLAYER_THREAD_NAME);
        }

        public void ensureHandler() {
            if (mPlayThreadHandler == null) {
                // Created lazily on first use. By then the thread has been started, so getLooper
                // returns its looper.
                mPlayThreadHandler = new Handler(getLooper(), this);
            }
        }

        private void requestPlay(Object message) {
            ensureHandler();
            mPlayThreadHandler.sendMessage(mPlayThreadHandler.obtainMessage(START_PLAY, message));
        }

        private void requestStop(Object message) {
            ensureHandler();
            mPlayThreadHandler.sendMessage(mPlayThreadHandler.obtainMessage(STOP_PLAY, message));
        }
        private void requestPause(Object message) {
            ensureHandler();
            mPlayThreadHandler.sendMessage(mPlayThreadHandler.obtainMessage(PAUSE_PLAY, message));
        }
        private void requestResume(Object message) {
            ensureHandler();
            mPlayThreadHandler.sendMessage(mPlayThreadHandler.obtainMessage(RESUME_PLAY, message));
        }

        private void playToneSound(int id) {
            ensureHandler();
            mPlayThreadHandler.sendMessage(mPlayThreadHandler.obtainMessage(PLAY_TONE, id , 0));
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Tone requests carry an int id in arg1, not a path, so they are handled before
            // msg.obj is read.
            if (msg.what == PLAY_TONE){
                playTone(msg.arg1);
                return true;
            }
            String path = null;
            if (msg.obj instanceof String) {
                path = (String) msg.obj;
            }
            switch (msg.what) {
                case STOP_PLAY: {
                    stopPlay();
                    break;
                }
                case PAUSE_PLAY:{
                    pausePlay();
                    break;
                }
                case RESUME_PLAY:{
                    resumePlay();
                    break;
                }
                case START_PLAY: {
                    // Every start first stops and resets the player, returning it to idle so
                    // setDataSource is allowed. A null or non-String path therefore only stops
                    // playback.
                    stopPlay();
                    if (path != null) {
                        play(path);
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }

        private void stopPlay() {
            mMediaPlayer.stop();
        }
        private void pausePlay(){
            mMediaPlayer.pause();
        }
        private void resumePlay(){
            mMediaPlayer.resume();
        }

        private void play(String path) {
            try {
                mMediaPlayer.play(path);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mMainThreadHandler.sendEmptyMessage(REQUEST_PLAY_ERROR);
            }
        }

        private void playTone(int id) {
            // After release has run, the pool is still referenced here, so the tone goes to the
            // released pool.
            if (mSoundPool != null){
                mSoundPool.playTone(id);
            }
        }
    }
}
