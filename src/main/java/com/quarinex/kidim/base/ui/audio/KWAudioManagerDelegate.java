package com.quarinex.kidim.base.ui.audio;

/**
 * What the record button drives: a voice recorder (KWAudioManager, a file) or a speech recognizer
 * (KWAIAudioManager, a text).
 */
public interface KWAudioManagerDelegate {

    interface AudioStateListener {
        /** Recording (or recognizing) has started. */
        void wellPrepared();

        /** The recognizer's text (speech recognition only). */
        void onTextComplete(String text);
    }

    void setOnAudioStateListener(AudioStateListener listener);

    void prepareAudio();

    /** The input level now, from 1 to maxLevel. */
    int getVoiceLevel(int maxLevel);

    /** Ends the recording and keeps it. */
    void release();

    /** Ends the recording and drops it. */
    void cancel();

    /** The recorded file (null for the recognizer). */
    String getCurrentFilePath();
}
