package com.quarinex.kidim.audio;

public class KWAudioPlayerModeManager {
}
