package com.quarinex.kidim.base.ui.audio;

/** Posted when the user starts recording a voice message: voice messages playing are stopped. */
public class KWAudioRecorderEvent {
}
