/*
 * Robolectric tests of the album: the plain grid gallery, the gallery titled by day, the preview
 * and the camera cell. MediaStoreStub is registered under the MediaStore authority and backed by
 * an in-memory SQLite table, and setUp writes four small files to DCIM/Camera with rows for them:
 * two from today, one from 2020 and a gif. Each test opens the album from a bare FragmentActivity
 * called chat and builds each next screen from the intent the previous one started for a result.
 * open waits for the grid to fill, cell lays the grid out so view holders exist, and results are
 * handed back with receiveResult.
 */
package com.quarinex.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.album.adapter.PhotoAdapter;
import com.quarinex.album.model.CameraPhoto;
import com.quarinex.album.model.FakePhoto;
import com.quarinex.album.model.Photo;
import com.quarinex.album.model.PhotoFolder;
import com.quarinex.album.model.TitlePhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: pick photos from the device or take one, preview the choice (AlbumGalleryActivity and its screens). */
@RunWith(RobolectricTestRunner.class)
public class AlbumGalleryActivityTest {

    /** The device's media store: image rows in SQLite, the selection put in brackets as MediaStore does. */
    public static class MediaStoreStub extends ContentProvider {
        /**
         * Static so the picture helper reaches the database the provider made; onCreate replaces
         * it, once per test through setUp's buildContentProvider.
         */
        static SQLiteDatabase db;

        @Override public boolean onCreate() {
            // create(null) opens a memory-backed database, so rows never carry over between tests.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, _display_name text, date_added integer,"
                    + " mime_type text, latitude real, longitude real, bucket_id integer, bucket_display_name text)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only URIs with an images segment are answered; any other query gets a null cursor.
            if (!uri.getPathSegments().contains("images")) return null;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("images");
            // groupBy and having are null, so the builder adds only the selection as WHERE and the
            // sort order.
            return builder.query(db, projection, selection, args, null, null, sort);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final long now = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond(); // midday: both of today's photos stay in today
    private Activity chat;
    private File p1, p2, p3;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The provider must exist before picture runs, since its onCreate makes the table the rows
        // go into.
        Robolectric.buildContentProvider(MediaStoreStub.class).create(MediaStore.AUTHORITY);
        p1 = picture("a.jpg", "image/jpeg", now);
        // One second older than a.jpg, so newest-first order is a then b, and both still fall on
        // today.
        p2 = picture("b.png", "image/png", now - 1);
        p3 = picture("c.jpg", "image/jpeg", 1_577_880_000L); // 2020
        picture("d.gif", "image/gif", now);                   // not a type the album lists
        // The opener every test starts the album from; its started-for-result intents are what
        // open reads.
        chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private File picture(String name, String mime, long added) throws IOException {
        // Every picture goes to the same directory, so all rows share one bucket id, the hash of
        // that directory path, and the bucket name Camera.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = write(new File(dir, name));
        MediaStoreStub.db.execSQL("insert into images (_data, _display_name, date_added, mime_type, bucket_id, bucket_display_name)"
                + " values (?, ?, ?, ?, ?, 'Camera')", new Object[]{file.getPath(), name, added, mime, dir.getPath().hashCode()});
        return file;
    }

    private static File write(File file) throws IOException {
        // Three bytes are enough: the tests check paths, counts and whether a file exists, not
        // image content.
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{1, 2, 3}); }
        return file;
    }

    /** Starts the screen the chat asked for and waits until the grid holds {@code cells} cells. */
    private <T extends AlbumGalleryActivity> T open(Class<T> cls, int cells) {
        // Takes the chat's next start request, so each open call consumes one; the class is
        // checked before the screen is built from that intent.
        Intent next = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T gallery = Robolectric.buildActivity(cls, next).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.gridGallery);
        long end = System.currentTimeMillis() + 10_000;
        // Photos load asynchronously, so the main looper is idled until the adapter reaches cells
        // or ten seconds pass; the assertion then catches a short or overfull grid.
        while (grid.getAdapter().getItemCount() < cells && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertEquals(cells, grid.getAdapter().getItemCount());
        return gallery;
    }

    private static View cell(Activity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.gridGallery);
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlbumGalleryPreviewActivity preview(Activity gallery) {
        // peek leaves the start request queued rather than consuming it.
        Intent next = shadowOf(gallery).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AlbumGalleryPreviewActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> paths(List<?> items) {
        List<String> paths = new ArrayList<>();
        // Grid items are Photo objects while result lists hold Uris, so both are reduced to file
        // paths for comparison.
        for (Object item : items) paths.add(item instanceof Photo ? ((Photo) item).imagePath : ((Uri) item).getPath());
        return paths;
    }

    /** The IM's options (KWIMAlbum): several photos, the camera cell, a maximum count. */
    private static AlbumMediaOptions imOptions(int maxCount) {
        // Several photos but no videos, a 60 second video crop, the camera cell shown, and the
        // given maximum.
        return new AlbumMediaOptions.Builder().selectMultiPhoto(true).selectMultiVideo(false).setCropVideoDuration(60)
                .showCamera().setMaxCount(maxCount).build();
    }

    @Test
    public void pickTwo_previewTheChoice_confirm_returnsThePhotosToTheOpener() {
        AlbumGalleryActivity.openAlbumActivity(chat, imOptions(9), 999);
        AlbumGalleryActivity gallery = open(AlbumGalleryActivity.class, 4); // camera, then jpeg/png newest first
        // folders come from the grouped query: all pictures (not the gif), then the Camera bucket
        ListView folders = gallery.findViewById(R.id.photoFolderList);
        assertEquals(2, folders.getAdapter().getCount());
        // 3 counts a, b and c; the gif row is not listed.
        assertEquals(3, ((PhotoFolder) folders.getAdapter().getItem(0)).count);

        // Position 0 is the camera cell, so 1 is a.jpg and 2 is b.png; the title shows picks over
        // the maximum, here 2/9.
        cell(gallery, 1).findViewById(R.id.img_checked).performClick();
        cell(gallery, 2).findViewById(R.id.img_checked).performClick();
        assertEquals("确定2/9", text(gallery, R.id.tv_title_right));

        // Tapping the cell body instead of its check box opens the preview at that photo.
        cell(gallery, 2).performClick();
        AlbumGalleryPreviewActivity preview = preview(gallery);
        assertEquals("2/3", text(preview, R.id.tv_title)); // the camera cell is no page
        assertEquals("确定 2/9", text(preview, R.id.finish));
        preview.findViewById(R.id.finish).performClick();
        // The preview's result is handed to the gallery by hand, after which both screens finish
        // with the gallery returning RESULT_OK.
        shadowOf(gallery).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertTrue(preview.isFinishing() && gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        List<String> picked = Arrays.asList(p1.getPath(), p2.getPath());
        // Both the EXTRA_STREAM list and AlbumApi.obtainMultipleResult must give a then b.
        assertEquals(picked, paths(result.getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
        assertEquals(picked, paths(AlbumApi.obtainMultipleResult(result)));
    }

    @Test
    public void preview_rotated_keepsItsPagesAndChecks() {
        AlbumGalleryActivity.openAlbumActivity(chat, imOptions(9), 999);
        AlbumGalleryActivity gallery = open(AlbumGalleryActivity.class, 4);
        cell(gallery, 1).findViewById(R.id.img_checked).performClick();
        cell(gallery, 2).performClick();
        ActivityController<AlbumGalleryPreviewActivity> controller = Robolectric.buildActivity(AlbumGalleryPreviewActivity.class,
                shadowOf(gallery).peekNextStartedActivityForResult().intent).setup();
        controller.get().findViewById(R.id.img_check).performClick(); // checks the page shown, b.png
        // recreate puts the preview through a configuration change; the page index and both
        // checks, a from the grid and b from the preview, must survive as 2/3 and 2/9.
        controller.recreate();
        AlbumGalleryPreviewActivity preview = controller.get();
        assertFalse(preview.isFinishing());
        assertEquals("2/3", text(preview, R.id.tv_title));
        assertEquals("确定 2/9", text(preview, R.id.finish));
    }

    @Test
    public void maxCount_refusesOneMorePick_inGridCameraAndPreview_confirmNeedsAPick_backReturnsNone() {
        AlbumGalleryActivity.openAlbumActivity(chat, imOptions(1), 999); // KWIMAlbum.kwChatOpenAlbum: at most one
        AlbumGalleryActivity gallery = open(AlbumGalleryActivity.class, 4);
        // Confirming with nothing picked only toasts and leaves the gallery open.
        gallery.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // Toasts are counted from here so the next two refusals can be checked exactly.
        int toasts = ShadowToast.shownToastCount();
        assertFalse(gallery.isFinishing());

        cell(gallery, 1).findViewById(R.id.img_checked).performClick();
        View second = cell(gallery, 2).findViewById(R.id.img_checked);
        second.performClick();
        cell(gallery, 0).performClick(); // the camera cell
        // At maximum 1, the second check box and the camera cell each toast once, and b stays
        // unchecked.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isSelected());
        assertEquals("确定1/1", text(gallery, R.id.tv_title_right));

        cell(gallery, 2).performClick();
        AlbumGalleryPreviewActivity preview = preview(gallery);
        // Checking b in the preview is refused as well, so the count stays 1/1.
        preview.findViewById(R.id.img_check).performClick();
        assertEquals("确定 1/1", text(preview, R.id.finish));
        preview.findViewById(R.id.img_back).performClick(); // back hands the unchanged choice back as a cancel
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        assertEquals(Arrays.asList(p1.getPath()), paths(shadowOf(preview).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

        // Backing out of the gallery still reports RESULT_OK, but with no intent, so the opener
        // gets no photos.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertNull(shadowOf(gallery).getResultIntent());
    }

    @Test
    public void cameraCell_startsTheCameraWithAnOutputUri_theShotIsScannedAndReturned() throws IOException {
        // as AppContextWrapper's ChatListener.onChatOpenAlbum does: one photo
        AlbumMediaOptions options = new AlbumMediaOptions.Builder().selectMultiPhoto(false).showCamera().setMaxCount(1).build();
        // Request code 7 here; the result is read from the gallery's shadow, so the code itself is
        // not checked.
        AlbumGalleryActivity.openAlbumActivity(chat, options, 7);
        AlbumGalleryActivity gallery = open(AlbumGalleryActivity.class, 4);

        // The camera cell starts the capture intent with an output Uri under the app's
        // albumprovider authority.
        cell(gallery, 0).performClick();
        IntentForResult camera = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(gallery.getPackageName() + ".albumprovider", output.getAuthority());
        // The file the Uri names is resolved under external storage by the Uri's last path
        // segment.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());

        // An OK result while no file exists leaves the gallery open; once the file is written the
        // same result sends it to the media scanner and returns it as one EXTRA_STREAM Uri.
        shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_OK, null); // the camera wrote nothing
        assertFalse(gallery.isFinishing());
        write(shot);
        shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath()));
        assertTrue(gallery.isFinishing());
        assertEquals(shot.getPath(), ((Uri) shadowOf(gallery).getResultIntent().getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void titleGallery_groupsByDayInRowsOfFour_previewCountsOnlyPictures() {
        // 10 cells: each day's title takes a row and its photos are padded with FakePhoto blanks
        // to a row of four, giving today's camera, a, b plus one blank and 2020's c plus three
        // blanks.
        AlbumApi.openAlbumTitleActivity(chat, imOptions(9), 999);
        // today: title, camera, a, b, one blank; 2020: title, c, three blanks
        AlbumGalleryTitleActivity gallery = open(AlbumGalleryTitleActivity.class, 10);
        List<Photo> cells = ((PhotoAdapter) ((RecyclerView) gallery.findViewById(R.id.gridGallery)).getAdapter()).getDatas();
        assertEquals("今天", ((TitlePhoto) cells.get(0)).time);
        assertTrue(cells.get(1) instanceof CameraPhoto);
        assertEquals(Arrays.asList(p1.getPath(), p2.getPath()), paths(cells.subList(2, 4)));
        assertTrue(cells.get(4) instanceof FakePhoto && cells.get(5) instanceof TitlePhoto && cells.get(9) instanceof FakePhoto);
        assertEquals(p3.getPath(), cells.get(6).imagePath);

        // Position 6 is c.jpg; the preview shows it as 3/3 because title, camera and blank cells
        // are no pages.
        cell(gallery, 6).performClick();
        AlbumGalleryPreviewActivity preview = preview(gallery);
        assertEquals("3/3", text(preview, R.id.tv_title));
    }
}
