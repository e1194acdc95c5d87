/*
 * Records a voice message to a new file in the app's IM audio folder, working with Android audio
 * focus. prepareAudio chooses the file, creates the recorder and requests transient focus. The
 * focus listener then resumes the recorder when focus comes back or stops it when focus is lost
 * for good. getVoiceLevel scales the recorder's volume to the caller's range, release stops
 * recording and gives up focus, and cancel also deletes the file, so getCurrentFilePath returns
 * null after a cancel.
 */
package com.quarinex.kidim.base.ui.audio;

import android.content.Context;
import android.media.AudioManager;

import com.quarinex.component.file.KWAppPathManager;
import com.quarinex.component.file.KWFileUtils;
import com.quarinex.component.function.kwim.audio.AudioRecorder;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.chat.ChatManager;

import java.io.File;

public class KWAudioManager implements KWAudioManagerDelegate {

    private AudioManager mAudioManager;
    public KWAudioManagerDelegate.AudioStateListener mAudioStateListener;
    private AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // A short loss is ignored and recording carries on.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // 暂时失去焦点，不处理
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {// 获得焦点，恢复录音
                if (!audioRecorder.isRecording()) {
                    audioRecorder.start();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {// 长时间失去焦点
                if (audioRecorder.isRecording()) {
                    audioRecorder.stop();
                }
                mAudioManager.abandonAudioFocus(mAfChangeListener);
            }
        }
    };
    private AudioRecorder audioRecorder;

    /**
     * Set only after prepareAudio finishes without an exception, whether or not focus was granted;
     * getVoiceLevel returns 1 until then.
     */
    private boolean isPrepare;
    private String mCurrentFilePath;

    public KWAudioManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setOnAudioStateListener(AudioStateListener listener) {
        mAudioStateListener = listener;
    }

    /**
     * 准备音频
     */
    @Override
    public void prepareAudio() {
        try {
            // Reset first so that a failure partway through leaves getVoiceLevel at its fallback.
            isPrepare = false;
            File dir = KWAppPathManager.getAppFileDir(ChatManager.getInstance().getContext(), KWConfigManager.obtainIMFloder(), KWConfigManager.obtainIMAudioFloder());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = KWFileUtils.createUniqueFileName(KWConfigManager.obtainIMAudioSuffix());
            File file = new File(dir, fileName);
            mCurrentFilePath = file.getAbsolutePath();
            KWLogUtils.i("kimmmmmmmmm:mCurrentFilePath" + mCurrentFilePath);
            audioRecorder = new AudioRecorder(mCurrentFilePath);
            int result = mAudioManager.requestAudioFocus(mAfChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Recording starts here only when focus is granted at once; otherwise it waits for the
            // focus listener to receive AUDIOFOCUS_GAIN.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioRecorder.start();
            }
            isPrepare = true;
            if (mAudioStateListener != null) {
                mAudioStateListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getVoiceLevel(int maxLevel) {
        if (isPrepare) {
            try {
                KWLogUtils.i("vvvvvvvvvv:maxvolume=" + audioRecorder.getMaxVolume());
                KWLogUtils.i("vvvvvvvvvv:relativievolume=" + audioRecorder.getRelativeVolume());
                // The level is proportional plus one, e.g. relative 300 of max 1000 with maxLevel
                // 7 gives 2100/1000 = 2, then 3; a zero max throws inside the try and the method
                // returns 1.
                int level = audioRecorder.getRelativeVolume() * maxLevel / (audioRecorder.getMaxVolume()) + 1;
                if (level > maxLevel) {
                    level = maxLevel;
                }

                KWLogUtils.i("vvvvvvvvvv:level=" + level);
                return level;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 1;

    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Guarded so that a second release does nothing; isPrepare is not reset, so a later
        // getVoiceLevel fails inside its try and returns 1.
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
            mAudioManager.abandonAudioFocus(mAfChangeListener);
        }
    }

    /**
     * 取消
     */
    @Override
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            // Deletes the partial recording after release has stopped the recorder from writing to
            // it.
            File file = new File(mCurrentFilePath);
            file.delete();
            mCurrentFilePath = null;
        }


    }

    @Override
    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }


}
