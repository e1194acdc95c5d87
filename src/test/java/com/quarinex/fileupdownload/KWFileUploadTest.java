/*
 * Checks uploads made through the chat module's upload manager. A local file is uploaded, and the
 * server's record of the signing step is compared with where the bytes were kept. The Recorder is
 * filled from callback threads and polled by waitFor, which idles the main looper until a success
 * or an error arrives. A missing file must fail before any signing request reaches the server.
 */
package com.quarinex.fileupdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.shell.TestAppContext;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.fileupdownload.file.upload.IKWUploadManager;
import com.quarinex.kidim.base.bridge.kidlib.KWIMFileUpDown;
import com.quarinex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job: upload picked media (a file) to the cloud: the sign comes from the server, the file goes to COS. */
@RunWith(RobolectricTestRunner.class)
public class KWFileUploadTest {
    /**
     * The server's store holds the upload_signs records that both tests read.
     */
    private final StubServer server = TestAppContext.server();

    /** The IM's upload manager (ChatManager's), through the app's join (KWIMFileUpDown.kwInitIMUnivseralMedia). */
    private static IKWUploadManager manager() {
        // Every call builds a new manager, so the two tests share no manager state.
        return KWIMFileUpDown.kwCreateUploadManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Fields are volatile because callbacks write them on other threads while waitFor reads them
     * in its loop.
     */
    static class Recorder implements IKWUploadListener {
        volatile KWFileInfo done;
        volatile String error;
        volatile int lastPercent;

        @Override public void onUploadTaskCreated(KWFileInfo fileInfo, String taskId) { }
        @Override public void onUploadProgress(KWFileInfo fileInfo, long currentSize, long totalSize, int percent) { lastPercent = percent; }
        @Override public void onUploadSucceed(KWFileInfo fileInfo) { done = fileInfo; }
        @Override public void onUploadFailed(int error, String msg) { this.error = msg; }
        @Override public void onUploadCanceled(KWFileInfo fileInfo) { }
    }

    /**
     * Stops at a success, an error, or after 10 seconds; after a timeout both stay null, so the
     * asserts that follow fail.
     */
    private static void waitFor(Recorder recorder) {
        long end = System.currentTimeMillis() + 10_000;
        while (recorder.done == null && recorder.error == null && System.currentTimeMillis() < end) {
            // Runs callbacks posted to the main looper, which would otherwise never fire under
            // Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void file_isSigned_andKeptByTheCloudStandIn() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        byte[] content = "a file to upload".getBytes();
        Files.write(file.toPath(), content);

        Recorder recorder = new Recorder();
        manager().upload(KWFileType.UN_KNOW, file.getAbsolutePath(), recorder);
        waitFor(recorder);

        assertEquals(null, recorder.error);
        assertEquals(100, recorder.lastPercent);
        // The returned URL's path is read as a local file path where the bytes were kept, and its
        // parent folder must carry the bucket name from the sign.
        File kept = new File(Uri.parse(recorder.done.url).getPath());
        JsonObject sign = server.store.all("upload_signs").get(0).getAsJsonObject();
        assertEquals(sign.get("bucket").getAsString(), kept.getParentFile().getName());
        assertArrayEquals(content, Files.readAllBytes(kept.toPath()));
        // The authorization is the word sign, then the sign's source, then 1, joined by dashes;
        // for a source of s1 that gives sign-s1-1.
        assertEquals("sign-" + sign.get("source").getAsString() + "-1", sign.get("authorization").getAsString());
    }

    @Test
    public void missingFile_failsBeforeAnyRequest() {
        Recorder recorder = new Recorder();
        manager().upload(KWFileType.UN_KNOW, "/no/such/file.pdf", recorder);
        waitFor(recorder);
        assertTrue(recorder.error.startsWith("文件不存在"));
        // An empty sign collection shows the failure came before any signing request.
        assertEquals(0, server.store.all("upload_signs").size());
    }
}
