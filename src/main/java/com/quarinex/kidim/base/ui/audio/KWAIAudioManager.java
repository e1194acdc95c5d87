/*
 * Bridges a voice-recording UI to the AI speech recognizer instead of a file recorder:
 * prepareAudio starts recognition and reports readiness, and the recognizer callback sends back
 * both volume and text. The callback stores each volume in mMolume, which getVoiceLevel later maps
 * to a display level. A final result or a failure ends in onSpeechResult, which hands text to the
 * listener. release and cancel both stop the recognizer, but cancel first drops the listener, so a
 * late result is delivered to no one.
 */
package com.quarinex.kidim.base.ui.audio;

import android.content.Context;
import android.util.Log;

import com.quarinex.component.function.ai.IKWModuleAI;
import com.quarinex.component.function.ai.KWAIReconizerCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.router.util.TextUtils;

public class KWAIAudioManager implements KWAudioManagerDelegate {

    private static final String TAG = "ai_audio_tag";

    /**
     * Sent to the listener whenever recognition fails or finishes with empty text.
     */
    public static final String DEFUALT_AUDIO_TEXT = "抱歉，我好像没有听清楚呢";

    public KWAudioManagerDelegate.AudioStateListener mAudioStateListener;

    /**
     * Written by the recognizer callback and read by getVoiceLevel, which may run on another
     * thread; volatile makes the latest write visible to the reader.
     */
    private volatile int mMolume;

    public KWAIAudioManager(Context context) {
    }

    @Override
    public void setOnAudioStateListener(KWAudioManagerDelegate.AudioStateListener listener) {
        mAudioStateListener = listener;
    }

    @Override
    public void prepareAudio() {
        startShiBie();
        if (mAudioStateListener != null) {
            mAudioStateListener.wellPrepared();
        }
    }


    @Override
    public void release() {
        stopShiBie();
    }

    @Override
    public void cancel() {
        // Cleared before stopping so that onSpeechResult, which checks for null, delivers nothing
        // for a result that arrives afterwards.
        mAudioStateListener = null;
        stopShiBie();
    }

    @Override
    public String getCurrentFilePath() {
        // No file is produced here; recognized text reaches the listener through onTextComplete
        // instead.
        return "";
    }

    @Override
    public int getVoiceLevel(int maxLevel) {
        try {
            int level = getVolumeLeavel();
            // Clamps the mapped level to the caller's range, e.g. volume 8 maps to 6, and with
            // maxLevel 5 the result becomes 5.
            if (level > maxLevel) {
                level = maxLevel;
            }
            KWLogUtils.i("vvvvvvvvvv:level=" + level);
            return level;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    protected void stopShiBie() {
        Log.d(TAG, "stopShiBie: ");
        // Either lookup may yield null, in which case stopping is skipped without any report.
        if (KWInternal.getInstance() == null) {
            return;
        }

        IKWModuleAI moduleAI = KWInternal.getInstance().kwGetModuleAI();
        if (moduleAI == null) {
            return;
        }

        moduleAI.kwStopAIRecognizer(ChatManager.getInstance().getContext());
    }

    protected void startShiBie() {
        Log.d(TAG, "startShiBie: ");
        if (KWInternal.getInstance() == null) {
            return;
        }

        IKWModuleAI moduleAI = KWInternal.getInstance().kwGetModuleAI();
        if (moduleAI == null) {
            return;
        }
        KWAIReconizerCallback callback = new KWAIReconizerCallback() {
            @Override
            public void kwSuccessReconizer(String recoginizer, String curreng, boolean isOver) {
                // Only the final result is forwarded, and it is the third argument, not the first,
                // that is passed on; partial results are only logged.
                if (isOver) {
                    KWLogUtils.i("mmmmmmmmm over");
                    onSpeechResult(curreng);
                } else {
                    KWLogUtils.i("mmmmmmmmm not over");
                }
            }

            @Override
            public void kwOnVolumeChanged(int volume) {
                mMolume = volume;
            }

            @Override
            public void kwFailReconizer(Throwable error) {
                onSpeechErro(error);
            }

        };
        moduleAI.kwStartAIRecognizer(ChatManager.getInstance().getContext(), callback);
    }


    private void onSpeechErro(Throwable e) {
        Log.d(TAG, "onSpeechErro: ", e);
        // A failure is reported as a null result, which onSpeechResult turns into the default
        // text.
        onSpeechResult(null);
    }

    private void onSpeechResult(String recoginizer) {
        // Null or empty text is replaced, so the listener always receives a non-empty string.
        if (TextUtils.isEmpty(recoginizer)) {
            recoginizer = DEFUALT_AUDIO_TEXT;
        }
        if (mAudioStateListener != null) {
            mAudioStateListener.onTextComplete(recoginizer);
        }
        Log.d(TAG, "onSpeechResult: " + recoginizer);
    }

    // Maps the recognizer volume to a display level from 1 to 7
    private int getVolumeLeavel() {
        int level = mMolume;
        switch (level) {
            case 9:
            case 8:
                return 6;
            case 7:
            case 6:
                return 5;
            case 5:
            case 4:
                return 4;
            case 3:
                return 3;
            case 2:
                return 2;
            case 1:
            case 0:
                return 1;
            default:
                // Values above 9, and any negative value, land here and show level 7.
                return 7;
        }

    }
}
