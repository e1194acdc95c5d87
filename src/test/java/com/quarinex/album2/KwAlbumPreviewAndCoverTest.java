/*
 * Drives the selection preview, the edit preview, the detail-preview fragment, the picker's bottom
 * bar and the video cover screen through Robolectric. `FakeMediaStore` is registered under the
 * "media" authority and serves three JPEG rows. `picture(id)` builds items from the same provider,
 * so the items the screens produce compare equal to the expected ones. Every `editResult` callback
 * goes through `keep` into `results`. The preview tests call `picker`, then `openPreview`, then
 * `handBack`; `handBack` feeds the finished preview's result into the main activity.
 */
package com.quarinex.album2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quarinex.album2.internal.entity.Album;
import com.quarinex.album2.internal.entity.MediaItem;
import com.quarinex.album2.internal.entity.SelectionSpec;
import com.quarinex.album2.internal.ui.cover.AlbumVideoCoverSelectActivity;
import com.quarinex.album2.internal.ui.preview.AlbumDetailPreviewFragment;
import com.quarinex.album2.internal.ui.preview.AlbumEditPreviewActivity;
import com.quarinex.album2.internal.ui.preview.AlbumSelectPreviewActivity;
import com.quarinex.album2.internal.entity.MediaSelectionManager;
import com.quarinex.album2.ui.KwAlbumMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** Jobs: preview and edit the selection (AlbumSelectPreviewActivity, AlbumEditPreviewActivity); choose a video's cover frame. */
@RunWith(RobolectricTestRunner.class)
public class KwAlbumPreviewAndCoverTest {

    /** The media store: three pictures, newest first ("content://media/external/..."). */
    public static class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (long id = 3; id >= 1; id--) {
                if (uri.getLastPathSegment().matches("\\d+") && Long.parseLong(uri.getLastPathSegment()) != id) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Cells are filled by column name, so any projection works. `duration`,
                    // `width`, `height` and any other unnamed column fall to the default of 10.
                    switch (projection[i]) {
                        case "_id": row[i] = id; break;
                        case "mime_type": row[i] = "image/jpeg"; break;
                        case "_size": row[i] = 100L; break;
                        case "date_added": row[i] = 1_700_000_000L + id; break;
                        case "bucket_id": row[i] = "b1"; break;
                        case "bucket_display_name": row[i] = "Camera"; break;
                        case "_data": row[i] = "/sdcard/DCIM/" + id + ".jpg"; break;
                        default: row[i] = 10;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The remaining provider operations change nothing: inserts return null and deletes or
         * updates report 0 rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Polls for up to 10 s of wall-clock time, idling the main looper each pass. The final assert
     * fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    private static MediaItem picture(long id) {
        // The query goes straight to a fresh provider instance rather than through a resolver. A
        // numeric id selects one row, which `moveToFirst` then positions on.
        MatrixCursor cursor = (MatrixCursor) new FakeMediaStore().query(Uri.parse("content://media/external/images/media/" + id),
                new String[]{"_id", "mime_type", "_size", "duration", "date_added", "width", "height"}, null, null, null);
        cursor.moveToFirst();
        MediaItem item = MediaItem.valueOf(cursor);
        cursor.close();
        return item;
    }

    private final List<List<MediaItem>> results = new ArrayList<>();

    /**
     * Copies the list so later changes by the screen do not alter what was recorded; a null list
     * is stored as a null entry. It returns `Unit.INSTANCE` because `editResult` takes a Kotlin
     * function.
     */
    private Unit keep(List<? extends MediaItem> list) {
        results.add(list == null ? null : new ArrayList<MediaItem>(list));
        return Unit.INSTANCE;
    }

    private FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The picker (max 2) with pictures 1 and 2 ticked, its grid loaded. */
    private KwAlbumMainActivity picker() {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        FragmentActivity host = host();
        KwAlbum.Companion.from(host).choose(MimeType.ofImage()).maxSelectable(2)
                .editResult(this::keep).request();
        // The picker is built from the intent the host just started, so it sees the spec set by
        // `request()`.
        KwAlbumMainActivity main = Robolectric.buildActivity(KwAlbumMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The grid fragment tagged "MediaSelectionFragment" must exist before items are ticked or
        // its album arguments are read.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MediaSelectionFragment") != null);
        // Ticking goes straight into the picker's selected collection rather than through grid
        // taps.
        main.provideSelectedItemCollection().add(picture(1));
        main.provideSelectedItemCollection().add(picture(2));
        return main;
    }

    /** A tap on a grid cell opens the preview on that item; returns it once its pages are bound. */
    private AlbumSelectPreviewActivity openPreview(KwAlbumMainActivity main, long id) {
        // The album passed to `onMediaClick` is the one stored in the grid fragment's arguments
        // under "extra_album".
        Album album = main.getSupportFragmentManager().findFragmentByTag("MediaSelectionFragment").getArguments().getParcelable("extra_album");
        main.onMediaClick(album, picture(id), 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AlbumSelectPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        AlbumSelectPreviewActivity preview = Robolectric.buildActivity(AlbumSelectPreviewActivity.class, started.intent).setup().get();
        TextView next = preview.findViewById(R.id.tv_select_next);
        // The next-step label stays empty until the preview has bound its pages, so its text
        // doubles as the readiness signal.
        waitFor(() -> next.getText().length() > 0);
        return preview;
    }

    /**
     * Requires the preview to be finishing already. The preview's result code and intent are then
     * delivered to the picker as if it were returning from `startActivityForResult`.
     */
    private static void handBack(KwAlbumMainActivity main, Activity preview) {
        assertTrue(preview.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, AlbumSelectPreviewActivity.class), shadowOf(preview).getResultCode(),
                shadowOf(preview).getResultIntent());
    }

    @Test
    public void selectPreview_untickedItemsLeaveTheSelection_pastTheMaximumIsRefused_nextHandsBackTheTicked() {
        KwAlbumMainActivity main = picker();
        AlbumSelectPreviewActivity preview = openPreview(main, 1);
        // With pictures 1 and 2 ticked, the next-step label is formatted with a count of 2.
        assertEquals(main.getString(R.string.album_next_step_format, 2), ((TextView) preview.findViewById(R.id.tv_select_next)).getText().toString());
        preview.findViewById(R.id.check_view).performClick();          // untick 1, then back: only synced
        preview.findViewById(R.id.iv_back).performClick();
        handBack(main, preview);
        // After unticking and going back, only picture 2 remains selected and the picker stays
        // open rather than finishing.
        assertEquals(Collections.singletonList(picture(2)), main.provideSelectedItemCollection().asList());
        assertFalse(main.isFinishing());

        preview = openPreview(main, 3);
        preview.findViewById(R.id.check_view).performClick();          // tick 3: now 2 of 2
        ((ViewPager2) preview.findViewById(R.id.view_pager2)).setCurrentItem(2, false);   // picture 1 (newest first)
        // Ticking picture 1 would make three items against a maximum of 2. It is refused with the
        // over-count toast formatted with 2.
        preview.findViewById(R.id.check_view).performClick();
        assertEquals(main.getString(R.string.album_error_over_count, 2), ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.tv_select_next).performClick();
        handBack(main, preview);

        // One callback arrives, holding the ticked items in tick order: 2, then 3.
        assertEquals(Collections.singletonList(Arrays.asList(picture(2), picture(3))), results);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        // The result intent carries the URIs and the `_data` paths in the same tick order as the
        // callback.
        assertEquals(Arrays.asList(picture(2).uri, picture(3).uri),
                shadowOf(main).getResultIntent().getParcelableArrayListExtra("extra_result_selection"));
        assertEquals(Arrays.asList("/sdcard/DCIM/2.jpg", "/sdcard/DCIM/3.jpg"),
                shadowOf(main).getResultIntent().getStringArrayListExtra("extra_result_selection_path"));
        // the choice is what the cloud album's uploader reads (newest first)
        assertEquals(Arrays.asList(picture(3), picture(2)), MediaSelectionManager.Companion.getInstance().getMediaList());
    }

    @Test
    public void pickerBottomBar_holdsTheFilterSwitchAtItsSize() {
        KwAlbumMainActivity main = picker();
        View bar = main.findViewById(R.id.bottom_view);
        View uploadSwitch = main.findViewById(R.id.btn_upload_switch);
        float dp = main.getResources().getDisplayMetrics().density;
        // The switch is 40 by 22 dp converted by screen density; at density 2 that is 80 by 44 px.
        assertEquals(Math.round(40 * dp), uploadSwitch.getWidth());
        assertEquals(Math.round(22 * dp), uploadSwitch.getHeight());
        // The switch must sit directly in the bottom bar, and the bar must stay shorter than an
        // eighth of the window's height.
        assertTrue(uploadSwitch.getParent() == bar && bar.getHeight() < main.getWindow().getDecorView().getHeight() / 8);
    }

    /**
     * Opens the edit preview on `items` at `index`; idling the main looper lets its posted setup
     * run before the test reads views.
     */
    private AlbumEditPreviewActivity openEdit(List<MediaItem> items, int index) {
        FragmentActivity host = host();
        KwAlbum.Companion.from(host).editPreview(items, index).editResult(this::keep).request();
        AlbumEditPreviewActivity edit = Robolectric.buildActivity(AlbumEditPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    @Test
    public void editPreview_deletingHandsBackTheRest_theLabelStaysInRange_andDeletingTheLastCloses() {
        List<MediaItem> items = Arrays.asList(picture(1), picture(2), picture(3));
        AlbumEditPreviewActivity edit = openEdit(items, 2);
        TextView label = edit.findViewById(R.id.tv_current_index);
        // The label is the 1-based page over the count, so index 2 of three items reads "3/3".
        assertEquals("3/3", label.getText().toString());
        edit.findViewById(R.id.iv_delete).performClick();
        // Deleting the last page moves to the new last page, so the label reads "2/2" rather than
        // pointing past the end.
        assertEquals("2/2", label.getText().toString());
        edit.onBackPressed();
        // Going back hands the remaining items 1 and 2 to `keep` as one list.
        assertEquals(Collections.singletonList(Arrays.asList(picture(1), picture(2))), results);

        results.clear();
        edit = openEdit(Collections.singletonList(picture(1)), 0);
        edit.findViewById(R.id.iv_delete).performClick();
        assertTrue(edit.isFinishing());
        // Deleting the only item closes the screen and hands back one empty list.
        assertEquals(Collections.singletonList(Collections.<MediaItem>emptyList()), results);
    }

    @Test
    public void detailPreview_recreatedBySystem_showsTheSameItemsAndPage() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                AlbumDetailPreviewFragment.Companion.newInstance(Arrays.asList(picture(1), picture(2), picture(3)), 1), "detail").commitNow();
        // `recreate` destroys and rebuilds the activity. The fragment found again by tag "detail"
        // must restore all three items and page 1 without being given them again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = controller.get().getSupportFragmentManager().findFragmentByTag("detail").requireView().findViewById(R.id.view_pager2);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** What the video views report once the player has the video ready (Robolectric's VideoView plays nothing). */
    private static MediaPlayer prepare(VideoView view, String video) throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video);
        player.prepare();
        shadowOf(view).setDuration(player.getDuration());
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return player;
    }

    @Test
    public void coverSelect_theFrameWhereTheTrackIsDraggedTo_isHandedBackAsTheCover() throws Exception {
        String video = "/sdcard/DCIM/v.mp4";
        // The registered video is 10,000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // the retriever has the first frame and the one at 5 s (microseconds); the others give null
        ShadowMediaMetadataRetriever.addFrame(video, 0L, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(video, 5_000_000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        FragmentActivity host = host();
        KwAlbum.Companion.from(host).coverSelect(video).editResult(this::keep).request();
        AlbumVideoCoverSelectActivity cover = Robolectric.buildActivity(AlbumVideoCoverSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        VideoView videoView = cover.findViewById(R.id.video_view);
        MediaPlayer player = prepare(videoView, video);
        // The second video view is prepared as well; its player is not kept.
        prepare(cover.findViewById(R.id.video_view_frame), video);
        RecyclerView strip = cover.findViewById(R.id.cover_recycler_view);
        waitFor(() -> strip.getAdapter().getItemCount() == 1);            // the frames it could get

        View track = cover.findViewById(R.id.cover_track_view);
        long now = SystemClock.uptimeMillis();
        // A touch at half the track's width maps to 0.5 × 10,000 ms = 5,000 ms, which the player's
        // position must then report.
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, track.getWidth() / 2f, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5_000, player.getCurrentPosition());
        videoView.seekTo(player.getCurrentPosition());   // a real VideoView reports its player's position
        cover.findViewById(R.id.tv_complete).performClick();
        waitFor(() -> !results.isEmpty());

        MediaItem chosen = results.get(0).get(0);
        // A 64 by 48 size matches the frame stored at 5 s, not the 32 by 32 first frame. This
        // shows the cover came from the dragged-to time.
        assertEquals(64, chosen.width);
        assertEquals(48, chosen.height);
        // The cover is written to `localPath` as a non-empty file that decodes as a bitmap.
        assertTrue(new File(chosen.localPath).length() > 0);
        assertNotNull(BitmapFactory.decodeFile(chosen.localPath));
        assertTrue(cover.isFinishing());
    }

    @Test
    public void screensWithoutWhatTheyShow_closeCancelled() {
        FragmentActivity host = host();
        // `coverSelect` with no video path opens the cover screen, which must close at once with
        // `RESULT_CANCELED`.
        KwAlbum.Companion.from(host).coverSelect(null).request();
        Activity cover = Robolectric.buildActivity(AlbumVideoCoverSelectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cover).getResultCode());

        // Resetting `hasInited` makes the spec look unconfigured, so a preview opened from a bare
        // intent must also finish cancelled.
        SelectionSpec.getInstance().setHasInited(false);
        Activity preview = Robolectric.buildActivity(AlbumSelectPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumSelectPreviewActivity.class)).setup().get();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
    }
}
