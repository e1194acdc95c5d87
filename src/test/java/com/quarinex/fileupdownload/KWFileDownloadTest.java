package com.quarinex.fileupdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.IKWDownloadListener;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.fileupdownload.file.download.impl.TencentDownloadManager;
import com.quarinex.fileupdownload.file.download.provider.IKWDownloadProvider;
import com.quarinex.fileupdownload.file.upload.IKWUploadManager;
import com.quarinex.fileupdownload.file.upload.KWUploadVersion;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job: save a product picture or video (FileUpDownloadUtil.kwDownloadFile through the app's download manager). */
@RunWith(RobolectricTestRunner.class)
public class KWFileDownloadTest {
    private static final byte[] VIDEO = "not really a video".getBytes();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/media/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // as KWIMFileUpDown.kwInitIMUnivseralMedia joins it
        KWFileUpDownloadApi.getInstance().setContext(RuntimeEnvironment.getApplication())
                .setFileUpDownloadCallback(new KWFileUpDownloadApi.IKWFileUpDownloadCallback() {
                    @Override
                    public IKWUploadManager createUploadManager(Context context, String businessName, String userName, String host,
                                                                int maxUploadSize, KWUploadVersion uploadVersion, boolean callbackOnMainThread) {
                        return null;
                    }

                    @Override
                    public IKWDownloadManager createDownloadManager(Context context, boolean callbackOnMainThread, IKWDownloadProvider provider) {
                        return new TencentDownloadManager.Builder().setContext(context).setCallbackOnMainThread(false).setTencentAppId("app").build();
                    }
                });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static class Recorder implements IKWDownloadListener {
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
        String url = base + "/media/clip.mp4?size=big";
        Recorder recorder = new Recorder();
        FileUpDownloadUtil.kwDownloadFile(RuntimeEnvironment.getApplication(), url, KWFileType.VIDEO, recorder);
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));

        assertTrue(recorder.started);
        File saved = new File(recorder.result.filePath);
        assertEquals("clip.mp4", saved.getName());
        assertEquals("video", saved.getParentFile().getName());
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void missingFile_fails_andEmptyUrl_failsAtOnce() throws Exception {
        Recorder missing = new Recorder();
        KWFileUpDownloadApi.getInstance().getDownloadManager().download(KWFileType.PHOTO, base + "/media/none.jpg", missing);
        assertTrue(missing.done.await(10, TimeUnit.SECONDS));
        assertTrue(missing.error.contains("404"));
        assertFalse(new File(missing.result.filePath).exists());

        Recorder empty = new Recorder();
        KWFileUpDownloadApi.getInstance().getDownloadManager().download(KWFileType.PHOTO, "", empty);
        assertEquals(0, empty.done.getCount());
        assertEquals("", FileUpDownloadUtil.getSaveName(""));
    }
}
