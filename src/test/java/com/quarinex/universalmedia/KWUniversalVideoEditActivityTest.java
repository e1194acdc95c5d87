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
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/rec.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/rec.mp4"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Intent intent = new Intent().putExtra("video_path", "/sdcard/rec.mp4").putExtra("video_crop_duration", 15)
                .putExtra("video_crop_background", true);
        KWUniversalVideoEditActivity activity = Robolectric.buildActivity(KWUniversalVideoEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RangeSlider slider = activity.findViewById(R.id.range_slider);
        drag(slider, 100, rightTick);
        drag(slider, 0, leftTick);
        activity.findViewById(R.id.finish_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void drag(RangeSlider slider, int fromTick, int toTick) {
        float track = slider.getWidth() - 2 * slider.getThumbWidth();
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float x = slider.getThumbWidth() + track * (i == 0 ? fromTick : toTick) / 100f;
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x, 10, 0));
        }
    }

    @Test
    public void thumbsTrimBothEnds_inStepsOfOneHundredthOfTheWindow() {
        Photo photo = trim(10, 80);
        assertEquals(1500, photo.cropStartTime);
        assertEquals(12000, photo.cropEndTime);
        assertEquals(10500, photo.duration);
    }

    @Test
    public void aSelectionUnderFiveSeconds_isWidenedOnBothSides() {
        // the slider's least gap (5 s less the thumbs) lets 52..80 through: 7800..12000 is 4.2 s
        Photo photo = trim(52, 80);
        assertEquals(7400, photo.cropStartTime);
        assertEquals(12400, photo.cropEndTime);
    }
}
