/*
 * Plays short tones on the voice-call stream through a SoundPool, looking up a loaded sound id by
 * one of three tone constants. playTone skips any type with no id or an id of zero or less.
 * release unloads the three ids only when the map holds at least one entry.
 */
package com.quarinex.kidim.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

public class SoundPoolWrapper {
	public static final int WARNING_TONE_AUDIO_PLAY_BEGIN = 1;
	public static final int WARNING_TONE_AUDIO_PLAY_END = 2;
	public static final int WARNING_TONE_AUDIO_RECORD_END = 3;
	/**
	 * Up to 10 streams can play at once, all on the voice-call audio stream.
	 */
	private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_VOICE_CALL, 100);
	private SparseArray<Integer> soundPoolMap = new SparseArray<Integer>();

	public SoundPoolWrapper(Context context) {
	}

	public void release() {
		if (soundPool != null && soundPoolMap != null && soundPoolMap.size() > 0) {
			soundPool.unload(soundPoolMap.get(WARNING_TONE_AUDIO_PLAY_BEGIN));
			soundPool.unload(soundPoolMap.get(WARNING_TONE_AUDIO_PLAY_END));
			soundPool.unload(soundPoolMap.get(WARNING_TONE_AUDIO_RECORD_END));
		}
	}

	public void playTone(int type) {
		Integer soundID = soundPoolMap.get(type);
		if (soundID != null && soundID > 0) {
			// Full left and right volume, priority 1, no looping (0) and normal rate (1f).
			soundPool.play(soundID, 1, 1, 1, 0, 1f);
		}
	}
}
