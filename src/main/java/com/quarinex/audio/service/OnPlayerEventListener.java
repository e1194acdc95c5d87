package com.quarinex.audio.service;

import com.quarinex.audio.constants.BufferStatusEnum;
import com.quarinex.audio.model.Music;

public interface OnPlayerEventListener {
    /** prepared is false while the track still loads, true once it really plays. */
    void onPlayerStart(boolean prepared, Music music);

    void onPlayerPause();

    void onPlayChange(Music music);

    /** Play position in milliseconds. */
    void onPlayPublish(int position);

    void onPlayError();

    void onPlayCompletion(Music music);

    void onPlayStop();

    /** Buffered percent. */
    void onBufferingUpdate(int percent);

    void onBufferingStatus(BufferStatusEnum bufferStatusEnum);

    /** The duration the player reports, in milliseconds. */
    void onRealDuration(int duration);
}
