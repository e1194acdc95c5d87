package com.quarinex.component.function.ai;

/**
 * Results of the speech recognizer: text as it is recognized, the input volume, and failure.
 */
public interface KWAIReconizerCallback {

    void kwSuccessReconizer(String recognized, String current, boolean isOver);

    void kwOnVolumeChanged(int volume);

    void kwFailReconizer(Throwable error);
}
