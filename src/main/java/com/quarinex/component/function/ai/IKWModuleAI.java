package com.quarinex.component.function.ai;

import android.app.Application;
import android.content.Context;

/**
 * Module-level AI entry point: speech recognition, TTS playback and AI search, which it inherits
 * from IKWSearchSpiritDelegate.
 */
public interface IKWModuleAI extends IKWSearchSpiritDelegate {

    /**
     * 开始语音识别
     *
     * @param activity
     * @param callback
     */
    void kwStartAIRecognizer(Context activity, KWAIReconizerCallback callback);

    /**
     * Starts an AI module for a caller-supplied source and business type; moduleParams is passed
     * through as a single string.
     */
    void kwStartAIModule(Context activity, String source, String bizType, String moduleParams);

    /**
     * 开始播放TTS
     *
     * @param context
     * @param content
     */
    void kwStartSpeaking(Context context, String content);

    /**
     * 停止播放TTS
     *
     * @param context
     */
    void kwStopSpeaking(Context context);

    /**
     * 停止识别
     *
     * @param activity
     */
    void kwStopAIRecognizer(Context activity);


    /**
     * 获取上下文
     */
    Application kwGetContext();
}
