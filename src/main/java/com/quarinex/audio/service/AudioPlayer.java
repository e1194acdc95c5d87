/*
 * Keeps one process-wide play list and a lazily made engine, moving through four states: idle,
 * preparing, playing and paused. play resets the engine and prepares the track asynchronously.
 * onPrepared starts the track only while the state is still preparing, seeking to the kept
 * position first. While playing, a main-looper runnable reads the position every 300 ms and
 * publishes it. audioPosition carries the resume point across pause, stop, locate and a restored
 * cache.
 */
package com.quarinex.audio.service;

import android.os.Handler;
import android.os.Looper;

import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.constants.BufferStatusEnum;
import com.quarinex.audio.mediaplayer.IMediaPlayer;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.storage.preference.KWAudioPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The play list and the one player that plays it. PlayService turns commands into calls here;
 * listeners hear every state change on the main thread.
 */
public class AudioPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    /** Play modes saved by savePlayMode: loop the list, or repeat one track. */
    public static final int MODE_LOOP = 0;
    public static final int MODE_SINGLE = 1;
    /**
     * Milliseconds between position reports, so the seek bar moves in steps of about 300 ms.
     */
    private static final long PUBLISH_INTERVAL = 300L;

    private final List<Music> musicList = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    /**
     * The publisher runs on the main looper whatever thread starts the player.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private int playPosition;
    /**
     * Resume point in milliseconds for the track at playPosition, reset to 0 whenever another
     * track is chosen.
     */
    private long audioPosition;

    private final Runnable publisher = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once the state leaves playing. removeCallbacks in play,
            // pause and stop also cancels a pending run.
            if (isPlaying() && mediaPlayer != null) {
                audioPosition = mediaPlayer.getCurrentPosition();
                for (OnPlayerEventListener l : copyListeners()) {
                    l.onPlayPublish((int) audioPosition);
                }
                handler.postDelayed(this, PUBLISH_INTERVAL);
            }
        }
    };

    private AudioPlayer() {
    }

    public static AudioPlayer get() {
        return Holder.INSTANCE;
    }

    /**
     * The holder makes the instance on the first get, and class loading makes that step
     * thread-safe.
     */
    private static class Holder {
        private static final AudioPlayer INSTANCE = new AudioPlayer();
    }

    /**
     * Broadcasting over a copy lets a listener remove itself during a callback without a
     * ConcurrentModificationException.
     */
    private List<OnPlayerEventListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    private IMediaPlayer player() {
        if (mediaPlayer == null) {
            KWAudioApi.KWAudioCallback callback = KWAudioApi.getInstance().getAudioCallback();
            // The callback's engine is preferred. A null callback or a null engine falls back to
            // the platform player.
            mediaPlayer = callback != null ? callback.createVideoPlayer() : null;
            if (mediaPlayer == null) {
                mediaPlayer = new IMediaPlayer.AndroidMediaPlayer();
            }
            mediaPlayer.setListener(new IMediaPlayer.Listener() {
                @Override
                public void onPrepared() {
                    // A prepare that completes after stopPlayer or an error has left the preparing
                    // state is ignored.
                    if (state != STATE_PREPARING) {
                        return;
                    }
                    // A kept resume point makes the track start there: after a pause at 42000 ms,
                    // a stop and a play of the same track, playback resumes at 42 s.
                    if (audioPosition > 0) {
                        mediaPlayer.seekTo((int) audioPosition);
                    }
                    startPlayer();
                    for (OnPlayerEventListener l : copyListeners()) {
                        l.onRealDuration(mediaPlayer.getDuration());
                    }
                }

                @Override
                public void onCompletion() {
                    Music music = getPlayMusic();
                    for (OnPlayerEventListener l : copyListeners()) {
                        l.onPlayCompletion(music);
                    }
                    audioPosition = 0;
                    // Single mode replays the same track from 0, and loop mode always advances and
                    // wraps. Any other saved mode advances until the last track, then parks in
                    // pause at 0 without notifying listeners.
                    if (KWAudioPreferences.getPlayMode() == MODE_SINGLE) {
                        play(playPosition);
                    } else if (KWAudioPreferences.getPlayMode() == MODE_LOOP || playPosition < musicList.size() - 1) {
                        next();
                    } else {
                        state = STATE_PAUSE;
                        audioPosition = 0;
                        handler.removeCallbacks(publisher);
                    }
                }

                @Override
                public void onError() {
                    // An engine error drops to idle, so the next playPause calls play again rather
                    // than start.
                    state = STATE_IDLE;
                    handler.removeCallbacks(publisher);
                    for (OnPlayerEventListener l : copyListeners()) {
                        l.onPlayError();
                    }
                }

                @Override
                public void onBufferingUpdate(int percent) {
                    for (OnPlayerEventListener l : copyListeners()) {
                        l.onBufferingUpdate(percent);
                    }
                }

                @Override
                public void onBuffering(boolean start) {
                    for (OnPlayerEventListener l : copyListeners()) {
                        l.onBufferingStatus(start ? BufferStatusEnum.BUFFERING_START : BufferStatusEnum.BUFFERING_END);
                    }
                }
            });
        }
        return mediaPlayer;
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Null and repeated listeners are ignored, so each listener hears an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void savePlayMode(int playMode) {
        KWAudioPreferences.savePlayMode(playMode);
    }

    /** Adds the track unless a track with the same path is there; returns its index. */
    public int add(Music music) {
        for (int i = 0; i < musicList.size(); i++) {
            String path = musicList.get(i).getPath();
            // Paths are compared with equals. A track with a null path never matches anything and
            // is always appended.
            if (path != null && path.equals(music.getPath())) {
                return i;
            }
        }
        musicList.add(music);
        return musicList.size() - 1;
    }

    public void setPlayList(List<Music> list) {
        musicList.clear();
        if (list != null) {
            musicList.addAll(list);
        }
        // Only the list and the positions change; the engine is not touched, so a track already
        // playing keeps playing.
        playPosition = 0;
        audioPosition = 0;
    }

    /** Plays the track at position from its start (or from the position locate/cache kept). */
    public void play(int position) {
        if (musicList.isEmpty()) {
            return;
        }
        // An out-of-range index plays the first track instead: 5 in a three-track list plays index
        // 0.
        if (position < 0 || position >= musicList.size()) {
            position = 0;
        }
        // The resume point survives only when the same track is played again.
        if (position != playPosition) {
            audioPosition = 0;
        }
        playPosition = position;
        Music music = getPlayMusic();
        // Stops publishing the old track's position before the engine is reset.
        handler.removeCallbacks(publisher);
        try {
            IMediaPlayer p = player();
            p.reset();
            p.setDataSource(music.getPath());
            // The state is set before prepareAsync so that onPrepared, which checks it, accepts
            // this prepare.
            state = STATE_PREPARING;
            for (OnPlayerEventListener l : copyListeners()) {
                l.onPlayChange(music);
                l.onPlayerStart(false, music);
            }
            p.prepareAsync();
        } catch (Exception e) {
            state = STATE_IDLE;
            for (OnPlayerEventListener l : copyListeners()) {
                l.onPlayError();
            }
        }
    }

    /** Moves to the track at position without playing it. */
    public void locate(int position) {
        if (position < 0 || position >= musicList.size()) {
            return;
        }
        // stopPlayer runs first so it keeps the current position as the resume point, which is
        // then cleared if the track changes. Listeners hear onPlayChange but no stop.
        stopPlayer(false);
        if (position != playPosition) {
            audioPosition = 0;
        }
        playPosition = position;
        Music music = getPlayMusic();
        for (OnPlayerEventListener l : copyListeners()) {
            l.onPlayChange(music);
        }
    }

    public void playPause() {
        // A tap while preparing cancels the load and reports a stop. In pause it resumes the
        // engine. When idle it plays the current track from its resume point.
        if (isPreparing()) {
            stopPlayer(true);
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing() && mediaPlayer != null) {
            startPlayer();
        } else {
            play(playPosition);
        }
    }

    private void startPlayer() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        // Starting the publisher here covers both the first start and a resume.
        handler.post(publisher);
        Music music = getPlayMusic();
        for (OnPlayerEventListener l : copyListeners()) {
            l.onPlayerStart(true, music);
        }
    }

    public void pausePlayer() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        // Kept so that a later stop, locate or play of this track resumes here.
        audioPosition = mediaPlayer.getCurrentPosition();
        state = STATE_PAUSE;
        handler.removeCallbacks(publisher);
        for (OnPlayerEventListener l : copyListeners()) {
            l.onPlayerPause();
        }
    }

    public void seekTo(int msec) {
        // The value is kept even when idle or preparing, so the seek takes effect when the track
        // is next prepared.
        audioPosition = msec;
        if ((isPlaying() || isPausing()) && mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener l : copyListeners()) {
                l.onPlayPublish(msec);
            }
        }
    }

    public void next() {
        if (musicList.isEmpty()) {
            return;
        }
        // Wraps around: from the last of three tracks (index 2), next plays index 0.
        play((playPosition + 1) % musicList.size());
    }

    public void prev() {
        if (musicList.isEmpty()) {
            return;
        }
        // Adding the size keeps the remainder non-negative: from index 0 of three, (0 - 1 + 3) % 3
        // plays index 2.
        play((playPosition - 1 + musicList.size()) % musicList.size());
    }

    /** Stops playing; notify tells listeners that the player stopped. */
    public void stopPlayer(boolean notify) {
        handler.removeCallbacks(publisher);
        if (mediaPlayer != null && !isIdle()) {
            // The position is read only from a started engine. A preparing engine has none to
            // give, so the old resume point stays.
            if (isPlaying() || isPausing()) {
                audioPosition = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.reset();
        }
        state = STATE_IDLE;
        if (notify) {
            for (OnPlayerEventListener l : copyListeners()) {
                l.onPlayStop();
            }
        }
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public long getAudioPosition() {
        // A started engine is asked directly; otherwise the kept resume point is returned.
        if ((isPlaying() || isPausing()) && mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return audioPosition;
    }

    /** Sets where the track at playPosition resumes from (used when a saved cache is restored). */
    public void setAudioPosition(long audioPosition) {
        this.audioPosition = audioPosition;
    }

    public Music getPlayMusic() {
        if (playPosition < 0 || playPosition >= musicList.size()) {
            return null;
        }
        return musicList.get(playPosition);
    }

    public List<Music> getMusicList() {
        // Returns the live list rather than a copy, so a caller's changes alter what plays next.
        return musicList;
    }

    public void cleanMusicList() {
        // Listeners hear onPlayStop before the list is emptied.
        stopPlayer(true);
        musicList.clear();
        playPosition = 0;
        audioPosition = 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isRealPlaying() {
        // Unlike isPlaying, which reads only this class's state, this also asks the engine itself.
        return mediaPlayer != null && !isIdle() && !isPreparing() && mediaPlayer.isPlaying();
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }
}
