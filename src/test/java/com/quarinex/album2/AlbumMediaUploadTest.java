/*
 * Runs the shared uploader and downloader from `AlbumMediaUpDownloader.Companion.getInstance()`
 * against files written into the app cache directory. `upload` wraps a `MediaItem` in a
 * `MediaUploadItem`, starts a one-item upload and pumps the main looper until the callback hands
 * back the list. The two upload tests then inspect that list. The download test routes two
 * addresses on the test server and calls start, then pause, then resume on the same instance. It
 * counts requests for the second file to show that nothing new starts while paused.
 */
package com.quarinex.album2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.shell.TestAppContext;
import com.quarinex.album2.internal.entity.MediaItem;
import com.quarinex.album2.uploader.AlbumMediaUpDownloader;
import com.quarinex.album2.uploader.model.MediaUploadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Jobs: upload picked media to the cloud album (AlbumMediaUpDownloader: temporary secret from the server, COS upload); download cloud files. */
@RunWith(RobolectricTestRunner.class)
// the uploader reads Robolectric's clock, which stands still: the copy takes 0 ms, as a fast one does
@Config(instrumentedPackages = "com.quarinex.album2.uploader")
public class AlbumMediaUploadTest {
    /** Uploads the item and waits up to 15 s for the uploader's callback; the reference stays empty without one. */
    private static AtomicReference<List<MediaUploadItem>> upload(Application app, MediaItem item) {
        MediaUploadItem upload = new MediaUploadItem();
        upload.setMediaItem(item);
        AtomicReference<List<MediaUploadItem>> result = new AtomicReference<>();
        // The callback is a Kotlin function type, so the Java lambda must return a value; it
        // returns null and only stores the list it receives.
        AlbumMediaUpDownloader.Companion.getInstance().startAllUpload(app, false, Collections.singletonList(upload),
                list -> {
                    result.set(list);
                    return null;
                });
        long end = System.currentTimeMillis() + 15_000;
        // The deadline uses the wall clock, not Robolectric's clock. Each pass idles the main
        // looper so posted callbacks run, then yields so background upload threads can progress.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return result;
    }

    @Test
    public void pickedPicture_isUploaded_andItsCloudAddressReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "IMG_1.jpg");
        byte[] bytes = "jpeg bytes".getBytes();
        Files.write(picture.toPath(), bytes);
        MediaItem item = new MediaItem();
        item.mimeType = "image/jpeg";
        item.uri = Uri.fromFile(picture);
        AtomicReference<List<MediaUploadItem>> result = upload(app, item);

        assertNotNull(result.get());
        // The upload started with a single item, so index 0 is that item's report.
        MediaUploadItem done = result.get().get(0);
        assertTrue(done.hasUploadSuccess());
        // The reported access address is parsed as a URI and its path is opened as a local file.
        // The checks below need that path to hold the uploaded bytes under "/album/kidscome/" with
        // a ".jpg" name.
        File kept = new File(Uri.parse(done.getAccessUrl()).getPath());
        assertTrue(kept.getPath().contains("/album/kidscome/"));
        assertTrue(kept.getName().endsWith(".jpg"));
        assertArrayEquals(bytes, Files.readAllBytes(kept.toPath()));
        // The bucket is the first path segment after "/cos/". For
        // ".../cos/B/album/kidscome/x.jpg", the first split leaves "B/album/kidscome/x.jpg", and
        // the second split's element 0 is "B".
        assertEquals("YOUR_BUCKET_NAME", kept.getPath().split("/cos/")[1].split("/")[0]);
    }

    @Test
    public void pickedVideo_whoseCoverFailsToUpload_isStillReportedUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "VID_1.mp4");
        Files.write(video.toPath(), "mp4 bytes".getBytes());
        MediaItem item = new MediaItem();
        item.mimeType = "video/mp4";
        item.uri = Uri.fromFile(video);
        // its cover file is gone: the cover upload fails
        item.cover = new File(app.getCacheDir(), "VID_1_cover.jpg").getPath();
        AtomicReference<List<MediaUploadItem>> result = upload(app, item);

        assertNotNull(result.get());
        assertTrue(result.get().get(0).hasUploadSuccess());
        // A failed cover upload leaves `coverUrl` unset on the caller's `MediaItem`, while the
        // video item itself still reports success.
        assertNull(item.coverUrl);
    }

    @Test
    public void pausedDownload_startsNoFurtherFile_untilResumed() throws Exception {
        AtomicInteger secondAsked = new AtomicInteger();
        // The first address answers without counting. The second counts every request, so the test
        // can tell whether the downloader moved on to it.
        TestAppContext.server().route("media.example/album/a.jpg", request -> "a".getBytes());
        TestAppContext.server().route("media.example/album/b.jpg", request -> {
            secondAsked.incrementAndGet();
            return "b".getBytes();
        });
        AtomicReference<Boolean> result = new AtomicReference<>();
        AlbumMediaUpDownloader downloader = AlbumMediaUpDownloader.Companion.getInstance();
        // The Boolean passed to the callback is the batch outcome; it stays null in `result` until
        // the downloader reports.
        downloader.startALlDownload(RuntimeEnvironment.getApplication(),
                Arrays.asList("https://media.example/album/a.jpg", "https://media.example/album/b.jpg"), ok -> {
                    result.set(ok);
                    return null;
                }, false);
        // Pausing right after starting means at most the first file may be in flight. Twenty 100
        // ms sleeps with looper idling give the downloader about 2 s of real time to wrongly start
        // the second file.
        downloader.pauseDownload();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A null result means the batch did not finish while paused.
        assertNull(result.get());
        assertEquals(0, secondAsked.get());

        downloader.resumeDownload();
        AppTestEnv.waitFor("the downloads", () -> result.get() != null);
        assertTrue(result.get());
        // Exactly one request for the second file after resuming shows it is fetched once, not
        // retried or duplicated.
        assertEquals(1, secondAsked.get());
    }
}
