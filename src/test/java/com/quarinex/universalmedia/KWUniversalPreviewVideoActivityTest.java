/*
 * Drives the album's video preview. KWAlbumVidewPreview.previewVideo starts
 * KWUniversalPreviewVideoActivity for a result, passing the picked videos, the shown position, a
 * length limit and a request code. The finish button sends the shown video to
 * KWUniversalVideoEditActivity with that limit as its crop length. The editor's trimmed Photo
 * comes back to the album merged with the picked original's identity. Editor results are replayed
 * through Robolectric's shadows rather than by running the editor. The tests also cover
 * recreation, an intent with no length, and an empty pick.
 */
package com.quarinex.universalmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.album.model.Photo;
import com.quarinex.universalmedia.video.ui.KWAlbumVidewPreview;
import com.quarinex.universalmedia.video.ui.KWUniversalPreviewVideoActivity;
import com.quarinex.universalmedia.video.ui.KWUniversalVideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Job: preview the picked videos (the album's video preview) and hand back the one trimmed in the editor. */
@RunWith(RobolectricTestRunner.class)
public class KWUniversalPreviewVideoActivityTest {

    /**
     * Gives each video a distinct id and path and a fixed addedDate, so the result can be checked
     * for fields the editor's Photo does not carry.
     */
    private static Photo video(String id) {
        Photo video = new Photo();
        video.id = id;
        video.rawPath = "/sdcard/DCIM/" + id + ".mp4";
        video.imagePath = video.rawPath;
        video.type = Photo.VIDEO;
        video.addedDate = 1700000000L;
        return video;
    }

    @Test
    public void editingTheShownVideo_returnsItsTrim_withTheOriginalsIdentity_andNoCropLengthIsRefused() {
        FragmentActivity album = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(video("v1"));
        picked.add(video("v2"));
        // Position 1 selects the second of the two videos, 15 is the limit in seconds and 7 the
        // request code; the boolean is not checked.
        new KWAlbumVidewPreview().previewVideo(album, 1, picked, 15, true, 7);
        ShadowActivity.IntentForResult open = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(7, open.requestCode);

        KWUniversalPreviewVideoActivity preview = Robolectric.buildActivity(KWUniversalPreviewVideoActivity.class, open.intent).setup().get();
        // The title counts from one, so position 1 of two videos reads 2/2.
        assertEquals("视频预览(2/2)", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("只能分享15秒内的视频", ((TextView) preview.findViewById(R.id.tv_video_hint)).getText().toString());

        preview.findViewById(R.id.finish_video).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(KWUniversalVideoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor gets the shown video's path, v2 rather than v1, plus the 15-second limit as
        // its crop length.
        assertEquals("/sdcard/DCIM/v2.mp4", edit.intent.getStringExtra("video_path"));
        assertEquals(15, edit.intent.getIntExtra("video_crop_duration", 0));

        // what the editor hands back: the trimmed range of the video
        Photo trimmed = new Photo();
        trimmed.imagePath = "/sdcard/DCIM/v2.mp4";
        trimmed.type = Photo.VIDEO;
        trimmed.cropStartTime = 2000;
        trimmed.cropEndTime = 12000;
        // Replays the editor finishing with RESULT_OK and the trimmed Photo.
        shadowOf(preview).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM, trimmed));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        ArrayList<Photo> result = shadowOf(preview).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, result.size());
        // id, rawPath and addedDate come from the picked v2, while the crop times come from the
        // trim. Only the one edited video is returned, not the whole pick.
        assertEquals("v2", result.get(0).id);
        assertEquals("/sdcard/DCIM/v2.mp4", result.get(0).rawPath);
        assertEquals(1700000000L, result.get(0).addedDate);
        assertEquals(2000, result.get(0).cropStartTime);

        Intent noLength = new Intent(album, KWUniversalPreviewVideoActivity.class);
        // An intent with none of the preview extras fails during setup with
        // IllegalArgumentException instead of opening a preview.
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(KWUniversalPreviewVideoActivity.class, noLength).setup());
    }

    @Test
    public void rotatedPreview_editsTheShownVideo_andWithoutVideos_editDoesNothing() {
        FragmentActivity album = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(video("v1"));
        picked.add(video("v2"));
        new KWAlbumVidewPreview().previewVideo(album, 1, picked, 15, true, 7);
        ActivityController<KWUniversalPreviewVideoActivity> controller =
                Robolectric.buildActivity(KWUniversalPreviewVideoActivity.class, shadowOf(album).getNextStartedActivityForResult().intent).setup();
        // Recreation, as on rotation, must keep the shown position: the title and the edited path
        // still belong to v2.
        controller.recreate();
        KWUniversalPreviewVideoActivity preview = controller.get();
        assertEquals("视频预览(2/2)", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.finish_video).performClick();
        assertEquals("/sdcard/DCIM/v2.mp4", shadowOf(preview).getNextStartedActivityForResult().intent.getStringExtra("video_path"));

        // Position 0 with no list still opens the preview, but its finish button then starts
        // nothing.
        new KWAlbumVidewPreview().previewVideo(album, 0, null, 15, true, 7);
        preview = Robolectric.buildActivity(KWUniversalPreviewVideoActivity.class, shadowOf(album).getNextStartedActivityForResult().intent).setup().get();
        preview.findViewById(R.id.finish_video).performClick();
        assertNull(shadowOf(preview).getNextStartedActivityForResult());
    }
}
