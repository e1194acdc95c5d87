/*
 * Checks both ends of video recording. startRecordVideo starts KWRecordVideoActivity for a result,
 * with a KWVideoRecordParam in the intent. obtainMedia reads the recorded Photo back out of a
 * result intent's EXTRA_STREAM list.
 */
package com.quarinex.universalmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.album.model.Photo;
import com.quarinex.universalmedia.video.ui.KWRecordVideoActivity;
import com.quarinex.universalmedia.video.ui.KWVideoRecordParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** Job: record a video (KWUniversalMediaApi -> KWRecordVideoActivity) and read the recorded media back. */
@RunWith(RobolectricTestRunner.class)
public class KWUniversalMediaApiTest {

    @Test
    public void startRecordVideo_opensTheRecorder_withTheLimits_andTheResultIsReadBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Of these arguments the test checks 15000 as the maximum duration and true as the
        // single-click flag; 12 is not checked.
        KWUniversalMediaApi.startRecordVideo(host, 12, 15000, true);

        // Started for a result, so the host receives the recording in onActivityResult.
        Intent next = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(KWRecordVideoActivity.class.getName(), next.getComponent().getClassName());
        KWVideoRecordParam param = next.getParcelableExtra("video_record_param");
        assertEquals(15000, param.mMaxDuration);
        assertEquals(true, param.mSingleClick);

        // what KWRecordVideoActivity sets as its result once a video is recorded
        Photo video = new Photo();
        video.rawPath = "/sdcard/record/v.mp4";
        video.imagePath = video.rawPath;
        video.type = Photo.VIDEO;
        video.duration = 3000;
        ArrayList<Photo> list = new ArrayList<>();
        list.add(video);
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        // Reads the single Photo back out of the list with its path and duration intact.
        Photo back = KWUniversalMediaApi.obtainMedia(result);
        assertEquals("/sdcard/record/v.mp4", back.rawPath);
        assertEquals(3000, back.duration);
        // An intent without EXTRA_STREAM yields null instead of throwing.
        assertNull(KWUniversalMediaApi.obtainMedia(new Intent()));
    }
}
