/*
 * Checks that a download started through the util helper or the download manager stores the served
 * bytes under a folder for its file type, and reports the right outcome to its listener. Each test
 * passes a Recorder whose latch is released by the first final callback. The test then waits for
 * that latch and inspects what the callback left behind.
 */
package com.quarinex.fileupdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.shell.TestAppContext;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.IKWDownloadListener;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/** Job: save a product picture or video (FileUpDownloadUtil.kwDownloadFile through the app's download manager). */
@RunWith(RobolectricTestRunner.class)
public class KWFileDownloadTest {
    private static final byte[] VIDEO = "not really a video".getBytes();
    private static final String BASE = "https://media.example";

    @Before
    public void setUp() {
        // Registered before each test, and this is the only route set up here, so the missing-file
        // test's request for none.jpg has no route and is expected to fail with a 404.
        TestAppContext.server().route("media.example/media/clip.mp4", request -> VIDEO);
    }

    /**
     * Captures callbacks for the asserts: the start callback sets started, the cancel, fail and
     * success callbacks each release the latch, and progress is ignored.
     */
    static class Recorder implements IKWDownloadListener {
        /**
         * A count of one means the first final callback ends every wait; on a cancel, result and
         * error stay null.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean started;
        KWFileInfo result;
        String error;

        @Override public void onDownloadStarted(String taskId) { started = true; }
        @Override public void onDownloadCanceled(String taskId) { done.countDown(); }
        @Override public void onDownloadFailed(String taskId, KWFileInfo resultInfo, String errorMsg) { result = resultInfo; error = errorMsg; done.countDown(); }
        @Override public void onDownloadSucceed(String taskId, KWFileInfo resultInfo) { result = resultInfo; done.countDown(); }
        @Override public void onDownloadProgress(String taskId, long fileSize, long downloadedSize, int progress) { }
    }

    @Test
    public void download_savesTheFile_inTheFolderOfItsType() throws Exception {
        // The saved name is expected to be clip.mp4 and its folder video, so the query part must
        // not reach the file name.
        String url = BASE + "/media/clip.mp4?size=big";
        Recorder recorder = new Recorder();
        FileUpDownloadUtil.kwDownloadFile(RuntimeEnvironment.getApplication(), url, KWFileType.VIDEO, recorder);
        // Waiting on the latch count rather than on success means a failed download also ends the
        // wait and then fails the asserts below.
        AppTestEnv.waitFor("the download", () -> recorder.done.getCount() == 0);

        assertTrue(recorder.started);
        File saved = new File(recorder.result.filePath);
        assertEquals("clip.mp4", saved.getName());
        assertEquals("video", saved.getParentFile().getName());
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void missingFile_fails_andEmptyUrl_failsAtOnce() throws Exception {
        Recorder missing = new Recorder();
        KWFileUpDownloadApi.getInstance().getDownloadManager().download(KWFileType.PHOTO, BASE + "/media/none.jpg", missing);
        AppTestEnv.waitFor("the failure", () -> missing.done.getCount() == 0);
        // A failure still hands back a result info, whose path must not name an existing file.
        assertTrue(missing.error.contains("404"));
        assertFalse(new File(missing.result.filePath).exists());

        Recorder empty = new Recorder();
        KWFileUpDownloadApi.getInstance().getDownloadManager().download(KWFileType.PHOTO, "", empty);
        // No wait here: idling the main looper alone must deliver the failure for an empty URL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, empty.done.getCount());
        assertEquals("", FileUpDownloadUtil.getSaveName(""));
    }
}
