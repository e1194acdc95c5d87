package com.quarinex.kidim.audio;

public interface AudioMediaPlayerWrapper {

    public static class OnAudioMediaPlayerListener {
    }
}
