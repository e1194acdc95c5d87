/*
 * Drives KWAudioApi against a fake engine that the callback's createVideoPlayer hands out, and
 * logs each recorded player event as a string so that tests can check its order. KWAudioApi's
 * commands reach PlayService as started-service intents, and runService plays the system's part by
 * feeding them to a PlayService and then idling the main looper. The fake engine is one static
 * instance shared by all tests, so its path and listener carry over from one test to the next.
 * tearDown unregisters the recorder and clears AudioPlayer's list so each test starts with no
 * clips.
 */
package com.quarinex.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.quarinex.audio.constants.BufferStatusEnum;
import com.quarinex.audio.globalview.IKWAudioGlobalView;
import com.quarinex.audio.mediaplayer.IMediaPlayer;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.AudioPlayer;
import com.quarinex.audio.service.OnPlayerEventListener;
import com.quarinex.audio.service.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: play a voice clip (the AI chat's audio bubble) through KWAudioApi and its PlayService. */
@RunWith(RobolectricTestRunner.class)
public class KWAudioApiTest {

    /** An engine that prepares at once and plays for 10 s. */
    static class FakePlayer implements IMediaPlayer {
        /**
         * This listener is set through setListener, and tests call its onCompletion directly to
         * stand in for a clip ending.
         */
        Listener listener;
        String path;
        boolean playing;
        int position;

        @Override public void setDataSource(String path) { this.path = path; }
        /**
         * onPrepared is called synchronously, so preparing finishes inside the same service
         * command. A listener must already be set or this throws NullPointerException.
         */
        @Override public void prepareAsync() { listener.onPrepared(); }
        @Override public void start() { playing = true; }
        @Override public void pause() { playing = false; }
        /**
         * Stops playback and rewinds the position to 0.
         */
        @Override public void reset() { playing = false; position = 0; }
        @Override public void release() { }
        @Override public void seekTo(int msec) { position = msec; }
        @Override public int getCurrentPosition() { return position; }
        /**
         * This fixed 10000 ms value is what the duration event reports.
         */
        @Override public int getDuration() { return 10000; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void setListener(Listener listener) { this.listener = listener; }
    }

    /**
     * The field is static so the callback installed in setUp always returns the same engine. Its
     * state is not reset between tests, and each test loads a new path before it reads path.
     */
    static FakePlayer player = new FakePlayer();
    /**
     * As an instance field, the log starts empty in every test.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Position and buffering callbacks are not logged, so the expected sequences hold only state
     * changes.
     */
    final OnPlayerEventListener recorder = new OnPlayerEventListener() {
        @Override public void onPlayerStart(boolean prepared, Music music) { events.add("start:" + prepared); }
        @Override public void onPlayerPause() { events.add("pause"); }
        @Override public void onPlayChange(Music music) { events.add("change:" + music.getTitle()); }
        @Override public void onPlayPublish(int position) { }
        @Override public void onPlayError() { events.add("error"); }
        @Override public void onPlayCompletion(Music music) { events.add("complete:" + music.getTitle()); }
        @Override public void onPlayStop() { events.add("stop"); }
        @Override public void onBufferingUpdate(int percent) { }
        @Override public void onBufferingStatus(BufferStatusEnum status) { }
        @Override public void onRealDuration(int duration) { events.add("duration:" + duration); }
    };

    @Before
    public void setUp() {
        // Reinstalling the callback points createVideoPlayer at the shared fake, and its other
        // methods return null.
        KWAudioApi.getInstance().setContext(RuntimeEnvironment.getApplication()).setAudioCallback(new KWAudioApi.KWAudioCallback() {
            @Override public String getAudioLocalPath(String redirectUri, Music music) { return null; }
            @Override public String getAudioPlayPageUri(String redirectUri, Music music) { return null; }
            @Override public IKWAudioGlobalView newGlobalControlView(String redirectUri, Context context) { return null; }
            @Override public IMediaPlayer createVideoPlayer() { return player; }
        });
        // The recorder is registered here and removed in tearDown, so one test's recorder does not
        // collect another test's events.
        KWAudioApi.addOnPlayEventListener(recorder);
    }

    @After
    public void tearDown() {
        KWAudioApi.removeOnPlayEventListener(recorder);
        AudioPlayer.get().cleanMusicList();
    }

    /**
     * Every clip uses the same busi key, and only the title and path differ.
     */
    private static Music music(String title, String path) {
        Music music = new Music();
        music.setTitle(title);
        music.setPath(path);
        music.setBusiKey("kw_audio_notification_busi_2");
        return music;
    }

    /** Runs the commands KWAudioApi sent to PlayService, as the system would. */
    private static void runService() {
        // Creates a PlayService, then drains the started-service queue in order with one
        // onStartCommand per intent. Idling the main looper afterwards lets posted callbacks reach
        // the recorder.
        PlayService service = Robolectric.setupService(PlayService.class);
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void setAndPlay_playsTheClip_thenPauseAndStop() {
        KWAudioApi.setAndPlay(Arrays.asList(music("hello", "/clips/hello.mp3")), 0);
        runService();

        assertEquals("/clips/hello.mp3", player.path);
        assertTrue(KWAudioApi.isPlaying());
        assertTrue(KWAudioApi.isRealPlaying());
        assertEquals("hello", KWAudioApi.getPlayMusic().getTitle());
        // The expected order is the change to the new clip, a start before preparing (false), a
        // start once prepared (true), then the fake's 10000 ms duration.
        assertEquals(Arrays.asList("change:hello", "start:false", "start:true", "duration:10000"), events);

        // On a playing clip, playPause pauses it, and this command also has to be run through the
        // service.
        KWAudioApi.playPause();
        runService();
        assertTrue(KWAudioApi.isPausing());

        KWAudioApi.stop();
        runService();
        assertTrue(KWAudioApi.isIdle());
        // Only the last entry is checked, because pause and stop add entries after the four above.
        assertEquals("stop", events.get(events.size() - 1));
    }

    @Test
    public void completion_movesToNextTrack_andLoopsAfterTheLast() {
        KWAudioApi.setAndPlay(Arrays.asList(music("a", "/a.mp3"), music("b", "/b.mp3")), 0);
        runService();
        // Ending clip a moves to index 1 and loads b's path into the engine.
        player.listener.onCompletion();
        assertEquals("/b.mp3", player.path);
        assertEquals(1, KWAudioApi.getPlayPosition());

        // Ending the last clip wraps back to index 0, and b's completion is in the log.
        player.listener.onCompletion();
        assertEquals("/a.mp3", player.path);
        assertEquals(0, KWAudioApi.getPlayPosition());
        assertTrue(events.contains("complete:b"));
    }

    @Test
    public void positionsOutsideTheList_areClamped_andAddKeepsOneEntryPerPath() {
        // Position 7 on a two-item list ends at 1, the last index, and setAndPause leaves the clip
        // not playing.
        KWAudioApi.setAndPause(Arrays.asList(music("a", "/a.mp3"), music("b", "/b.mp3")), 7);
        runService();
        assertEquals(1, KWAudioApi.getPlayPosition());
        assertFalse(KWAudioApi.isPlaying());

        // add returns an index. A path already in the list gives back its existing index 0 and is
        // not added, since the new path c then lands at index 2, not 3.
        assertEquals(0, AudioPlayer.get().add(music("again", "/a.mp3")));
        assertEquals(2, AudioPlayer.get().add(music("c", "/c.mp3")));
    }

    @Test
    public void audioCache_isSavedAndRead() {
        // Nothing has been saved yet, so getAudioCache returns null.
        assertNull(KWAudioApi.getAudioCache());
        // The list, index 0 and a position of 1500 ms are saved, and they come back as playList
        // and audioPosition.
        KWAudioApi.saveAudioCache(Arrays.asList(music("a", "/a.mp3")), 0, 1500);
        assertEquals(1500, KWAudioApi.getAudioCache().audioPosition);
        assertEquals("/a.mp3", KWAudioApi.getAudioCache().playList.get(0).getPath());
    }
}
