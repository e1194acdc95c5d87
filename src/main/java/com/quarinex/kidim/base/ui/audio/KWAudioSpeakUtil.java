package com.quarinex.kidim.base.ui.audio;

public class KWAudioSpeakUtil {
}
