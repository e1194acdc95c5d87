/*
 * Drives the recorder button with raw touch events on a Robolectric activity, then checks the
 * state it reports and what reaches its finish listener. The listener adds one "seconds:path"
 * entry to the kept list for each recording it is handed, so each test reads its outcome from that
 * list.
 */
package com.quarinex.kidim.base.ui.audio;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Voice messages in the chat's input bar: hold to talk; a recording of a second or more is kept,
 * a shorter one or one released after sliding away is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class KWAudioRecorderButtonTest {

    private KWAudioRecorderButton button;
    /**
     * Each entry joins seconds and path with a colon, such as "1:" followed by a path ending in
     * ".amr"; JUnit builds a new test instance per method, so every test starts with an empty
     * list.
     */
    private final List<String> kept = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new KWAudioRecorderButton(activity);
        // Gives the button a 300 by 100 frame: the touch at (50, 50) lies inside it, and y -200
        // lies above it.
        button.layout(0, 0, 300, 100);
        button.setAudioFinishRecorderListener((seconds, path) -> kept.add(seconds + ":" + path));
    }

    private void touch(int action, float x, float y) {
        // Down and event times and meta state are all 0, and the event goes straight to
        // onTouchEvent rather than through dispatch.
        button.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aRecordingOfASecondIsKeptAsAnAudioFile() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(KWAudioRecorderButton.STATE_RECORDING, button.getCurrentState());
        // Real time must pass, because the kept entry is expected to report 1 second; 1100 ms
        // leaves a margin over one second.
        Thread.sleep(1100);
        touch(MotionEvent.ACTION_UP, 50, 50);

        assertEquals(1, kept.size());
        // The entry is the failure message, so a wrong seconds value or extension shows in the
        // report.
        assertTrue(kept.get(0), kept.get(0).startsWith("1:") && kept.get(0).endsWith(".amr"));
        assertEquals(KWAudioRecorderButton.STATE_NORMAL, button.getCurrentState());
    }

    @Test
    public void tooShortOrSlidAwayRecordingsAreDropped() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // Up right after down lasts far less than a second, so this recording is dropped.
        touch(MotionEvent.ACTION_UP, 50, 50);

        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // y -200 is 200 pixels above the top of the 100-high frame.
        touch(MotionEvent.ACTION_MOVE, 50, -200);
        assertEquals(KWAudioRecorderButton.STATE_WANT_TO_CANCEL, button.getCurrentState());
        touch(MotionEvent.ACTION_UP, 50, -200);

        assertTrue(kept.isEmpty());
        assertEquals(KWAudioRecorderButton.STATE_NORMAL, button.getCurrentState());
    }
}
