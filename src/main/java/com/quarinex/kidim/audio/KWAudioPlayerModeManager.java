package com.quarinex.kidim.audio;

import android.media.AudioManager;
import android.text.TextUtils;

/**
 * Where voice messages sound: the loudspeaker (mode 0), a plugged headset (mode 1, the proximity
 * sensor then has no say) or the earpiece (mode 2); also pauses a message when the headset is
 * pulled and plays it on when asked, and changes the volume of the stream voice plays on.
 */
public class KWAudioPlayerModeManager {
    public static final int MODE_SPEAKER = 0;
    public static final int MODE_HEADSET = 1;
    public static final int MODE_EARPIECE = 2;

    private final AudioPlayerManagerWrapper mPlayer;
    private final AudioManager mAudioManager;
    private int mCurrentMode = MODE_SPEAKER;
    private boolean mPause;
    private String mPausedPath;

    public KWAudioPlayerModeManager(AudioPlayerManagerWrapper player, AudioManager audioManager) {
        this.mPlayer = player;
        this.mAudioManager = audioManager;
    }

    public int getCurrentMode() {
        return mCurrentMode;
    }

    public void changeToSpeakerMode() {
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
        }
        mCurrentMode = MODE_SPEAKER;
    }

    public void changeToEarpieceMode() {
        if (mAudioManager != null) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        mCurrentMode = MODE_EARPIECE;
    }

    public void changeToHeadsetMode() {
        if (mAudioManager != null) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
        mCurrentMode = MODE_HEADSET;
    }

    public void raiseVolume() {
        adjust(AudioManager.ADJUST_RAISE);
    }

    public void lowerVolume() {
        adjust(AudioManager.ADJUST_LOWER);
    }

    private void adjust(int direction) {
        if (mAudioManager != null) {
            int stream = mCurrentMode == MODE_EARPIECE ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
            mAudioManager.adjustStreamVolume(stream, direction, AudioManager.FLAG_SHOW_UI);
        }
    }

    /** Stops the playing message and remembers it, so resume() plays it again. */
    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPausedPath = mPlayer.getCurrentAudioPath();
            mPlayer.stopPlayAudio(mPausedPath);
            mPause = true;
        }
    }

    public void resume() {
        if (mPause && mPlayer != null && !TextUtils.isEmpty(mPausedPath)) {
            mPlayer.playAudio(mPausedPath);
        }
        mPause = false;
        mPausedPath = null;
    }

    public boolean isPause() {
        return mPause;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }
}
