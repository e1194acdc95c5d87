package com.quarinex.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job: pick photos from the device (the IM's "open album", AlbumGalleryActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlbumGalleryActivityTest {

    @Test
    public void openAlbum_asTheImOpensIt_showsTheGalleryWithTheCameraCell() {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as AppContextWrapper's ChatListener.onChatOpenAlbum does
        AlbumMediaOptions options = new AlbumMediaOptions.Builder().selectMultiPhoto(false).showCamera().setMaxCount(1).build();
        AlbumGalleryActivity.openAlbumActivity(chat, options, 7);

        Intent next = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(AlbumGalleryActivity.class.getName(), next.getComponent().getClassName());

        Shadows.shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<AlbumGalleryActivity> controller = Robolectric.buildActivity(AlbumGalleryActivity.class, next).setup();
        AlbumGalleryActivity gallery = controller.get();
        RecyclerView grid = gallery.findViewById(R.id.gridGallery);
        assertNotNull(grid.getAdapter());
        // the media load runs on the thread pool; the camera cell comes with its result
        long end = System.currentTimeMillis() + 10_000;
        while (grid.getAdapter().getItemCount() < 1 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(grid.getAdapter().getItemCount() >= 1);

        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        // back closes with an OK result that carries no picks
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultCode());
        assertNull(Shadows.shadowOf(gallery).getResultIntent());
    }
}
