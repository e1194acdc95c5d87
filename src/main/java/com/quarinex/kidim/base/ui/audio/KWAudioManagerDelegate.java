package com.quarinex.kidim.base.ui.audio;

public interface KWAudioManagerDelegate {

    public static class AudioStateListener {
    }
}
