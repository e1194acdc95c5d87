/*
 * Gives the rest of the app one entry point to the audio player. A lazily created singleton holds
 * configuration: the Application context, a callback and an icon value. Static methods either read
 * and change playlist state directly through AudioPlayer or send named commands with an extras
 * Bundle to PlayService through startCommand. Every command method gets its context from
 * getContextCompat, so setContext should run first, or else the KWInternal data provider supplies
 * it. The list setters must finish before the play or locate command that follows them, as
 * setAndPlay and setAndPause do.
 */
package com.quarinex.audio;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quarinex.audio.globalview.IKWAudioGlobalView;
import com.quarinex.audio.mediaplayer.IMediaPlayer;
import com.quarinex.audio.model.AudioPlayCache;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.AudioPlayer;
import com.quarinex.audio.service.OnPlayerEventListener;
import com.quarinex.audio.service.PlayService;
import com.quarinex.audio.storage.preference.KWAudioPreferences;
import com.quarinex.component.internal.IKWDataProvider;
import com.quarinex.component.internal.KWInternal;

import java.util.List;

public class KWAudioApi {

    /**
     * Set through setContext and null until then, in which case getContextCompat turns to the data
     * provider.
     */
    Application context;

    /**
     * Hooks declared by KWAudioCallback; stays null until setAudioCallback is called.
     */
    KWAudioCallback audioCallback;

    /**
     * Plain int read back by getNotiSmallIcon; 0 until setNotiSmallIcon runs.
     */
    int notiSmallIcon;

    /**
     * Private, so the one instance is the one SingletonLoader builds.
     */
    private KWAudioApi(){

    }

    /**
     * The JVM initializes SingletonLoader once, on first use, so the instance is created on the
     * first call here.
     */
    public static KWAudioApi getInstance() {
        return SingletonLoader.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns this for chaining, e.g. getInstance().setContext(app).setAudioCallback(cb);
     * setNotiSmallIcon returns void and cannot be chained.
     */
    public KWAudioApi setContext(Application context) {
        this.context = context;
        return this;
    }

    public KWAudioCallback getAudioCallback() {
        return audioCallback;
    }

    public KWAudioApi setAudioCallback(KWAudioCallback audioCallback) {
        this.audioCallback = audioCallback;
        return this;
    }

    public int getNotiSmallIcon() {
        return notiSmallIcon;
    }

    public void setNotiSmallIcon(int notiSmallIcon) {
        this.notiSmallIcon = notiSmallIcon;
    }

    private static class SingletonLoader{
        private static final KWAudioApi INSTANCE = new KWAudioApi();
    }

    ///////////////////////////////////////////////////////////////////////////
    // audio player 提供的api
    ///////////////////////////////////////////////////////////////////////////
    public static Context getContextCompat(){
        // Prefers the context set here; if that is null and a data provider exists, the provider's
        // context is used, and if neither gives one the result is null, which the command methods
        // below pass on to PlayService.
        Context context = getInstance().getContext();
        if (context == null) {
            IKWDataProvider dataProvider = KWInternal.getInstance().getDataProvider();
            if (dataProvider != null) {
                context = dataProvider.getContext();
            }
        }
        return context;
    }

    /**
     * Handed straight to AudioPlayer; the meaning of each int mode is decided there.
     */
    public static void savePlayMode(int playMode) {
        AudioPlayer.get().savePlayMode(playMode);
    }

    /**
     * The no-argument form leaves it to KWAudioPreferences to choose what to store, while the
     * overload below passes the list, index and position explicitly.
     */
    public static final void saveAudioCache() {
        KWAudioPreferences.saveAudioCache();
    }

    public static final void saveAudioCache(List<Music> playList, int playPosition, long audioPosition) {
        KWAudioPreferences.saveAudioCache(playList, playPosition, audioPosition);
    }

    public static final AudioPlayCache getAudioCache() {
        return KWAudioPreferences.getAudioCache();
    }

    public static void playPause() {
        // Commands like this carry no extras; the action string alone selects what PlayService
        // does.
        PlayService.startCommand(getContextCompat(), "play_pause");
    }

    public static void play(int position) {
        Context context = getContextCompat();
        Bundle extras = new Bundle();
        // The list index travels under EXTRA_PLAY_POSITION; locateMusic and cacheMusic reuse this
        // key with different action strings.
        extras.putInt("EXTRA_PLAY_POSITION", position);
        PlayService.startCommand(context, "play_position", extras);
    }

    public static void seekTo(int position) {
        Context context = getContextCompat();
        Bundle extras = new Bundle();
        // The seek value goes under its own EXTRA_PLAY_SEEK_TO key, separate from the list index
        // key used by play.
        extras.putInt("EXTRA_PLAY_SEEK_TO", position);
        PlayService.startCommand(context, "play_seek_to", extras);
    }

    public static void next() {
        PlayService.startCommand(getContextCompat(), "next");
    }

    public static void prev() {
        PlayService.startCommand(getContextCompat(), "prev");
    }

    public static void stop() {
        PlayService.startCommand(getContextCompat(), "stop");
    }

    public static void locateMusic(int position) {
        Context context = getContextCompat();
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_PLAY_POSITION", position);
        // Same extras as play but the locate_music action, which setAndPause uses to pick a track
        // without sending the play command.
        PlayService.startCommand(context, "locate_music", extras);
    }

    public static void cacheMusic(int position) {
        Context context = getContextCompat();
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_PLAY_POSITION", position);
        // Sends the same index key with the cache_music action.
        PlayService.startCommand(context, "cache_music", extras);
    }

    public static void addAndPlay(Music music) {
        // AudioPlayer.add returns the index the track ended up at, and play sends that index, so
        // the add must finish before play.
        int position = AudioPlayer.get().add(music);
        play(position);
    }

    public static void setAndPlay(List<Music> musicList, int defaultPosition) {
        // 设置播放列表
        AudioPlayer.get().setPlayList(musicList);
        // 并指定歌曲播放
        defaultPosition = Math.max(0, Math.min(defaultPosition, musicList.size() - 1));
        // The clamp above keeps the index in 0..size-1: with 3 tracks, 5 becomes min(5,2)=2 and -4
        // becomes max(0,-4)=0; with an empty list size-1 is -1, so any value ends at 0.
        play(defaultPosition);
    }

    public static void setAndPause(List<Music> musicList, int defaultPosition) {
        // 设置播放列表
        AudioPlayer.get().setPlayList(musicList);
        // 并定位到指定歌曲
        defaultPosition = Math.max(0, Math.min(defaultPosition, musicList.size() - 1));
        // Same clamp as setAndPlay, followed by locate instead of play.
        locateMusic(defaultPosition);
    }

    public static void setPlayList(List<Music> musicList) {
        // Only replaces the list in AudioPlayer; nothing is sent to PlayService, so no track is
        // played or located.
        AudioPlayer.get().setPlayList(musicList);
    }

    public static void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Listeners are held by AudioPlayer, not by this class.
        AudioPlayer.get().addOnPlayEventListener(listener);
    }

    public static void removeOnPlayEventListener(OnPlayerEventListener listener) {
        AudioPlayer.get().removeOnPlayEventListener(listener);
    }

    public static int getPlayPosition() {
        // The int index in the current list, the kind of value saveAudioCache takes as
        // playPosition.
        return AudioPlayer.get().getPlayPosition();
    }

    public static long getAudioPosition() {
        // The long value, the kind saveAudioCache takes as audioPosition.
        return AudioPlayer.get().getAudioPosition();
    }

    public static Music getPlayMusic() {
        return AudioPlayer.get().getPlayMusic();
    }

    public static List<Music> getMusicList() {
        return AudioPlayer.get().getMusicList();
    }

    public static void cleanMusicList(){
        AudioPlayer.get().cleanMusicList();
    }

    public static boolean isPlaying() {
        return AudioPlayer.get().isPlaying();
    }

    public static boolean isRealPlaying() {
        // How this check differs from isPlaying is decided in AudioPlayer.
        return AudioPlayer.get().isRealPlaying();
    }

    public static boolean isPausing() {
        return AudioPlayer.get().isPausing();
    }

    public static boolean isPreparing() {
        return AudioPlayer.get().isPreparing();
    }

    public static boolean isIdle() {
        return AudioPlayer.get().isIdle();
    }

    /**
     * Hooks the host app supplies through setAudioCallback: three take a redirectUri with a Music
     * or Context, and createVideoPlayer returns an IMediaPlayer.
     */
    public interface KWAudioCallback{
        String getAudioLocalPath(String redirectUri, Music music);
        String getAudioPlayPageUri(String redirectUri, Music music);
        IKWAudioGlobalView newGlobalControlView(String redirectUri, Context context);
        IMediaPlayer createVideoPlayer();
    }

}
