/*
 * Checks three pieces of the picker. The `KwAlbum` builder writes the shared `SelectionSpec`.
 * `SelectedItemCollection` numbers ticks, enforces the maximum and refuses mixed types and
 * over-long videos. `MediaSelectionManager` groups picked media by day. `media()` builds each item
 * from a one-row `MatrixCursor` through `MediaItem.valueOf`, with the added date in seconds. The
 * builder call comes before the collection is created, because the collection applies the limits
 * the spec holds.
 */
package com.quarinex.album2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.album2.internal.entity.MediaItem;
import com.quarinex.album2.internal.entity.MediaSelectionManager;
import com.quarinex.album2.internal.entity.SelectionSpec;
import com.quarinex.album2.internal.model.SelectedItemCollection;
import com.quarinex.album2.ui.KwAlbumMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/** Job: pick photos and videos grouped by date (KwAlbum -> KwAlbumMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class KwAlbumSelectionTest {

    /**
     * Width and height are fixed at 10 and size at 100; only id, MIME type, added date and
     * duration vary between items.
     */
    private static MediaItem media(long id, String mime, long addDateSeconds, long duration) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, "duration", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT});
        cursor.addRow(new Object[]{id, mime, 100L, duration, addDateSeconds, 10, 10});
        cursor.moveToFirst();
        return MediaItem.valueOf(cursor);
    }

    @Test
    public void choose_opensThePicker_withTheSpec() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KwAlbum.Companion.from(host).choose(MimeType.ofImage()).maxSelectable(3).canPreview(false).request();

        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(KwAlbumMainActivity.class.getName(), next.getComponent().getClassName());
        SelectionSpec spec = SelectionSpec.getInstance();
        assertTrue(spec.getHasInited());
        assertEquals(3, spec.getMaxSelectable());
        assertFalse(spec.getCanPreview());
        assertTrue(spec.getSelectMode());
    }

    @Test
    public void selection_countsInOrder_stopsAtTheMaximum_andRefusesLongVideosAndMixedTypes() {
        // With no host and no `request()`, the builder only fills the spec: all media types and at
        // most two items.
        KwAlbum.Companion.from((FragmentActivity) null).choose(MimeType.ofAll(), true).maxSelectable(2);
        SelectedItemCollection collection = new SelectedItemCollection(RuntimeEnvironment.getApplication());
        // Passing no saved state starts the collection empty.
        collection.onCreate(null);
        MediaItem photo1 = media(1, "image/jpeg", 1_700_000_000L, 0);
        MediaItem photo2 = media(2, "image/png", 1_700_000_100L, 0);
        MediaItem video = media(3, "video/mp4", 1_700_000_200L, 5_000);
        // 31 × 60 × 1000 = 1,860,000, that is 31 minutes in milliseconds, which the collection
        // must refuse.
        MediaItem longVideo = media(4, "video/mp4", 1_700_000_300L, 31 * 60 * 1000L);

        assertTrue(collection.add(photo1));
        // `isAcceptable` returns null for an acceptable item and a non-null refusal otherwise.
        assertNotNull(collection.isAcceptable(video));          // pictures and videos are not mixed
        assertNull(collection.isAcceptable(photo2));
        assertTrue(collection.add(photo2));
        // `checkedNumOf` is the 1-based tick order, so the second ticked item reads 2.
        assertEquals(2, collection.checkedNumOf(photo2));
        assertTrue(collection.maxSelectableReached());
        // Any further picture is refused once two are ticked.
        assertNotNull(collection.isAcceptable(media(5, "image/jpeg", 0, 0)));
        assertFalse(collection.canCheckMedia(RuntimeEnvironment.getApplication(), longVideo, false));

        collection.remove(photo1);
        // Removing the first tick renumbers the remaining item from 2 to 1.
        assertEquals(1, collection.checkedNumOf(photo2));
        assertEquals(SelectedItemCollection.UNCHECKED, collection.checkedNumOf(photo1));
        assertEquals(SelectedItemCollection.COLLECTION_IMAGE, collection.getCollectionType());
    }

    @Test
    public void pickedMedia_areGroupedByDay_newestFirst() {
        long day1 = 1_700_000_000L;
        // `day2` is 3 × 24 × 3600 = 259,200 s later. The video at `day2` + 60 s falls on the same
        // day as photo 2.
        long day2 = day1 + 3 * 24 * 3600;
        List<MediaItem> picked = Arrays.asList(media(1, "image/jpeg", day1, 0), media(2, "image/jpeg", day2, 0),
                media(3, "video/mp4", day2 + 60, 1000));
        MediaSelectionManager manager = MediaSelectionManager.Companion.getInstance();
        manager.mediaSelected(picked);

        // Two days give two groups. The newest day comes first and holds photo 2 and the video,
        // with the video (id 3, added last) at its top.
        assertEquals(2, manager.getMediaGroup().size());
        assertEquals(2, manager.getMediaGroup().get(0).getItemList().size());
        assertEquals(3L, manager.getMediaGroup().get(0).getItemList().get(0).id);
        // The older group's creation date equals photo 1's added date.
        assertEquals(picked.get(0).getAddDate(), manager.getMediaGroup().get(1).getCreateDate());
    }
}
