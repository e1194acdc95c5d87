/*
 * Runs the video editor under Robolectric on a fake recording and reads back the crop range it
 * returns. Each run first registers a duration for the path with both the metadata retriever and
 * the media player shadows. It then launches the activity with a 15 s window and background
 * cropping. Next it drags the slider's two thumbs with synthetic touches, taps finish, and reads
 * the Photo that the result intent carries. The tests pin the tick-to-millisecond step, the
 * widening of selections under 5 s, and the case where widening hits both ends of a short video.
 */
package com.quarinex.universalmedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quarinex.album.model.Photo;
import com.quarinex.universalmedia.video.ui.KWUniversalVideoEditActivity;
import com.quarinex.universalmedia.video.ui.RangeSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Job: trim a recorded video (20 s) to a 15 s window with the slider and hand the range back (background crop). */
@RunWith(RobolectricTestRunner.class)
public class KWUniversalVideoEditActivityTest {

    private static Photo trim(int leftTick, int rightTick) {
        KWUniversalVideoEditActivity activity = tapFinish("/sdcard/rec.mp4", 20000, leftTick, rightTick);
        // Advances the paused main looper by 200 ms so that the work posted by the finish click
        // runs before the result code is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Opens the editor on a video of the given length, drags the thumbs to the ticks and taps finish. */
    private static KWUniversalVideoEditActivity tapFinish(String path, int durationMs, int leftTick, int rightTick) {
        // Both shadows need the duration, because the editor reads its length from the metadata
        // retriever and may also prepare a player on the same path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        Intent intent = new Intent().putExtra("video_path", path).putExtra("video_crop_duration", 15)
                .putExtra("video_crop_background", true);
        KWUniversalVideoEditActivity activity = Robolectric.buildActivity(KWUniversalVideoEditActivity.class, intent).setup().get();
        // Runs what setup() posted, so the slider is laid out and has a width before the thumbs
        // are dragged.
        shadowOf(Looper.getMainLooper()).idle();
        RangeSlider slider = activity.findViewById(R.id.range_slider);
        // The right thumb is moved first, from tick 100, and then the left one from tick 0; each
        // drag starts at the tick where that thumb rests.
        drag(slider, 100, rightTick);
        drag(slider, 0, leftTick);
        activity.findViewById(R.id.finish_video).performClick();
        return activity;
    }

    private static void drag(RangeSlider slider, int fromTick, int toTick) {
        float track = slider.getWidth() - 2 * slider.getThumbWidth();
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // A tick is a hundredth of the track between the two thumb widths. With a width of
            // 1000 and a thumb of 50, the track is 900 and tick 10 lands at 50 + 90 = 140. DOWN is
            // placed at fromTick, while MOVE and UP are placed at toTick.
            float x = slider.getThumbWidth() + track * (i == 0 ? fromTick : toTick) / 100f;
            // All three events share one timestamp and y = 10, so only their action and x differ.
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x, 10, 0));
        }
    }

    @Test
    public void thumbsTrimBothEnds_inStepsOfOneHundredthOfTheWindow() {
        // With a 20 s video and a 15 s window, a tick is 15000 / 100 = 150 ms. Tick 10 gives 1500
        // and tick 80 gives 12000, for a length of 10500.
        Photo photo = trim(10, 80);
        assertEquals(1500, photo.cropStartTime);
        assertEquals(12000, photo.cropEndTime);
        assertEquals(10500, photo.duration);
    }

    @Test
    public void aSelectionUnderFiveSeconds_isWidenedOnBothSides() {
        // the slider's least gap (5 s less the thumbs) lets 52..80 through: 7800..12000 is 4.2 s
        Photo photo = trim(52, 80);
        // The 4200 ms selection is 800 ms short of 5 s, and it is widened by 400 ms on each side:
        // 7800 − 400 and 12000 + 400.
        assertEquals(7400, photo.cropStartTime);
        assertEquals(12400, photo.cropEndTime);
    }

    @Test
    public void aShortSelectionTouchingBothEndsOfAFiveSecondVideo_isWidenedToTheWholeVideo() {
        // 5090 ms video: 50 ms steps, thumbs 1..99 leave 50..5040 (4.99 s), 50 ms short of either end
        KWUniversalVideoEditActivity activity = tapFinish("/sdcard/short.mp4", 5090, 1, 99);
        // the widening runs on the test's own (main) thread, where a JUnit timeout cannot reach: a watchdog stops it
        Thread main = Thread.currentThread();
        // After 10 s the watchdog stops the test thread, which surfaces as ThreadDeath inside
        // idleFor. Interrupting it in the finally block ends its sleep, so it stops nothing once
        // idling has returned.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(10000);
                main.stop();
            } catch (InterruptedException done) {
            }
        });
        watchdog.start();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } catch (ThreadDeath stopped) {
            throw new AssertionError("the selection was still being widened after 10 s", stopped);
        } finally {
            watchdog.interrupt();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Photo photo = shadowOf(activity).getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // The widened range is clamped to the video itself, 0 to 5090 ms.
        assertEquals(0, photo.cropStartTime);
        assertEquals(5090, photo.cropEndTime);
    }
}
