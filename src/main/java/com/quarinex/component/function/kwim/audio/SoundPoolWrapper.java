/*
 * Holds a SoundPool on the voice-call stream, allowing up to 10 simultaneous streams, plus a map
 * from tone keys to loaded sound ids. playTone looks up a key and plays its id once at full
 * volume, and release unloads the three tone keys. The map starts empty and this class adds no
 * entries, so while it stays empty playTone plays nothing and release unloads nothing.
 */
package com.quarinex.component.function.kwim.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

public class SoundPoolWrapper {

    private SoundPool soundPool;
    private SparseArray<Integer> soundPoolMap = new SparseArray<>();
    public static final int WARNING_TONE_AUDIO_PLAY_BEGIN = 1;
    public static final int WARNING_TONE_AUDIO_PLAY_END = 2;
    public static final int WARNING_TONE_AUDIO_RECORD_END = 3;

    public SoundPoolWrapper(Context context) {
        int DEFAULT_SOUND_POOL_MAX_STREAMS = 10;
        soundPool = new SoundPool(DEFAULT_SOUND_POOL_MAX_STREAMS, AudioManager.STREAM_VOICE_CALL, 100);

    }

    public void release() {
        if (soundPool != null && soundPoolMap != null && soundPoolMap.size() > 0) {
            soundPool.unload(soundPoolMap.get(WARNING_TONE_AUDIO_PLAY_BEGIN));
            soundPool.unload(soundPoolMap.get(WARNING_TONE_AUDIO_PLAY_END));
            soundPool.unload(soundPoolMap.get(WARNING_TONE_AUDIO_RECORD_END));
        }
    }

    public void playTone(int resid) {
        Integer soundId = soundPoolMap.get(resid);
        // A missing key or a non-positive id is skipped; a valid one plays with both volumes at 1,
        // priority 1, no loop and normal rate.
        if (soundId != null && soundId > 0) {
            soundPool.play(soundId, 1, 1, 1, 0, 1f);
        }
    }

}
