/*
 * Runs audio player commands on the single AudioPlayer instance, sent as intents to this service.
 * startCommand wraps an action and optional extras in an Intent and starts the service. Each
 * delivery reaches onStartCommand, which passes the action to handle. handle reads the position
 * extra once and maps the action to one player call. Nothing binds to the service, and destroying
 * it stops the player.
 */
package com.quarinex.audio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quarinex.audio.model.AudioPlayCache;
import com.quarinex.audio.storage.preference.KWAudioPreferences;

/**
 * Runs the audio player's commands (the actions KWAudioApi sends) so playback goes on while
 * the app is in the background.
 */
public class PlayService extends Service {

    /**
     * Same as the three-argument form with no extras, for actions that need no position.
     */
    public static void startCommand(Context context, String action) {
        startCommand(context, action, null);
    }

    public static void startCommand(Context context, String action, Bundle extras) {
        // Without a context the command is dropped silently and the service is not started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with no action are ignored. START_NOT_STICKY means the system does not recreate
        // the service after killing it unless start requests are still pending.
        if (intent != null && intent.getAction() != null) {
            handle(intent.getAction(), intent);
        }
        return START_NOT_STICKY;
    }

    static void handle(String action, Intent intent) {
        AudioPlayer player = AudioPlayer.get();
        // Read once for every action and 0 when absent, so "play_position" without the extra plays
        // index 0.
        int position = intent.getIntExtra("EXTRA_PLAY_POSITION", 0);
        switch (action) {
            case "play_pause":
                player.playPause();
                break;
            case "play_position":
                player.play(position);
                break;
            case "play_seek_to":
                player.seekTo(intent.getIntExtra("EXTRA_PLAY_SEEK_TO", 0));
                break;
            case "next":
                player.next();
                break;
            case "prev":
                player.prev();
                break;
            case "stop":
                player.stopPlayer(true);
                break;
            case "locate_music":
                player.locate(position);
                break;
            case "cache_music":
                // Restores the saved track and the point to resume it from.
                player.locate(position);
                // With no saved cache the player keeps whatever audio position it already had
                // after locate.
                AudioPlayCache cache = KWAudioPreferences.getAudioCache();
                if (cache != null) {
                    player.setAudioPosition(cache.audioPosition);
                }
                break;
            // Unknown actions do nothing.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The player is stopped before the framework's own teardown runs.
        AudioPlayer.get().stopPlayer(true);
        super.onDestroy();
    }
}
