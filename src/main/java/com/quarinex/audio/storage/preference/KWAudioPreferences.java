/*
 * Stores the audio player's play mode and a resumable play list in a private SharedPreferences
 * file. The file is looked up on every call through KWAudioApi's context. With no context, saves
 * are dropped and reads fall back to MODE_LOOP or null. The play list, track index and audio
 * position are written together as one Gson JSON string. saveAudioCache() takes a snapshot of
 * AudioPlayer, and PlayService's "cache_music" reads it back.
 */
package com.quarinex.audio.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.model.AudioPlayCache;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.AudioPlayer;

import java.util.List;

/** The audio player's saved state: play mode and the play list to resume. */
public class KWAudioPreferences {
    private static final String NAME = "kw_audio_preferences";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_AUDIO_CACHE = "audio_cache";

    /**
     * Returns null when KWAudioApi has no context, and every caller checks for that.
     */
    private static SharedPreferences prefs() {
        Context context = KWAudioApi.getContextCompat();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void savePlayMode(int playMode) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() returns at once and writes to disk in the background.
            prefs.edit().putInt(KEY_PLAY_MODE, playMode).apply();
        }
    }

    public static int getPlayMode() {
        SharedPreferences prefs = prefs();
        // MODE_LOOP is used both when there is no context and when no mode was ever saved.
        return prefs == null ? AudioPlayer.MODE_LOOP : prefs.getInt(KEY_PLAY_MODE, AudioPlayer.MODE_LOOP);
    }

    /** Saves what the player holds now. */
    public static void saveAudioCache() {
        AudioPlayer player = AudioPlayer.get();
        saveAudioCache(player.getMusicList(), player.getPlayPosition(), player.getAudioPosition());
    }

    public static void saveAudioCache(List<Music> playList, int playPosition, long audioPosition) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        AudioPlayCache cache = new AudioPlayCache();
        cache.playList = playList;
        cache.playPosition = playPosition;
        cache.audioPosition = audioPosition;
        // The whole list is serialised on each save and replaces the previous snapshot.
        prefs.edit().putString(KEY_AUDIO_CACHE, new Gson().toJson(cache)).apply();
    }

    public static AudioPlayCache getAudioCache() {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(KEY_AUDIO_CACHE, null);
        // Returns null when there is no context or nothing has been saved yet.
        return json == null ? null : new Gson().fromJson(json, AudioPlayCache.class);
    }
}
