package com.quarinex.fileupdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.upload.IKWUploadListener;
import com.quarinex.fileupdownload.file.upload.IKWUploadManager;
import com.quarinex.fileupdownload.file.upload.impl.TencentUploadManager;
import com.quarinex.framework.net.KidApiClient;
import com.quarinex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job: upload picked media (a file) to the cloud: the sign comes from the server, the file goes to COS. */
@RunWith(RobolectricTestRunner.class)
public class KWFileUploadTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0, new File("stubs/server/data"));
        System.setProperty(KWServerSetting.KEY, server.url());
        KWInternal.getInstance().setClient(new KidApiClient.Builder(RuntimeEnvironment.getApplication()).setRetryTime(0).build());
    }

    @After
    public void stop() {
        System.clearProperty(KWServerSetting.KEY);
        KWInternal.getInstance().setClient(null);
        server.stop();
    }

    /** The manager as KWIMFileUpDown.kwInitIMUnivseralMedia builds it. */
    private static IKWUploadManager manager() {
        return new TencentUploadManager.Builder()
                .setContext(RuntimeEnvironment.getApplication())
                .setThreadPoolSize(3)
                .setCallbackOnMainThread(false)
                .setPictureBucket("rkhy")
                .setTencentAppId("1250000000")
                .setPictureDomain("ims.imagehost.example")
                .setFileSignDomain("appdata.mediasign.example")
                .setFileParamApp("im")
                .setFileParamSource("chat")
                .build();
    }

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

    private static void waitFor(Recorder recorder) {
        long end = System.currentTimeMillis() + 10_000;
        while (recorder.done == null && recorder.error == null && System.currentTimeMillis() < end) {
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
        File kept = new File(Uri.parse(recorder.done.url).getPath());
        assertEquals("kw-im", kept.getParentFile().getName());
        assertArrayEquals(content, Files.readAllBytes(kept.toPath()));
        assertEquals("sign-chat-1", server.store.all("upload_signs").get(0).getAsJsonObject().get("authorization").getAsString());
    }

    @Test
    public void missingFile_failsBeforeAnyRequest() {
        Recorder recorder = new Recorder();
        manager().upload(KWFileType.UN_KNOW, "/no/such/file.pdf", recorder);
        waitFor(recorder);
        assertTrue(recorder.error.startsWith("文件不存在"));
        assertEquals(0, server.store.all("upload_signs").size());
    }
}
