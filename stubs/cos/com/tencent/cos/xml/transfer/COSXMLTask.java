// Stand-in for the Tencent COS XML v5 Android SDK (cloud storage, not served by a registry). A transfer that runs on a
// thread once its result listener is set; it can be paused (it stops, and starts over on resume) or cancelled.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class COSXMLTask {
    protected CosXmlProgressListener progressListener;
    protected CosXmlResultListener resultListener;
    private volatile boolean stopped;
    private Thread worker;

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    /** Setting the result listener starts the transfer (so no outcome is lost). */
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        if (worker == null) {
            start();
        }
    }

    protected abstract CosXmlRequest request();

    protected abstract void run() throws Exception;

    synchronized void start() {
        stopped = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    COSXMLTask.this.run();
                } catch (Exception e) {
                    if (!stopped && resultListener != null) {
                        // Every failure reaches onFail as a client exception with a null service
                        // exception, while the SDK reports errors answered by the service as a
                        // CosXmlServiceException.
                        resultListener.onFail(request(), new CosXmlClientException(String.valueOf(e.getMessage())), null);
                    }
                }
            }
        }, "cos-transfer");
        worker.start();
    }

    protected void copy(File from, File to, CosXmlResult result) throws Exception {
        to.getParentFile().mkdirs();
        long total = from.length();
        long done = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (stopped) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                if (progressListener != null) {
                    progressListener.onProgress(done, total);
                }
            }
        }
        if (!stopped && resultListener != null) {
            resultListener.onSuccess(request(), result);
        }
    }

    public synchronized void pause() {
        stopped = true;
    }

    /**
     * Always true in this stub, whereas the SDK's pauseSafely returns false when the task cannot
     * be paused.
     */
    public boolean pauseSafely() {
        pause();
        return true;
    }

    public synchronized void resume() {
        if (stopped) {
            start();
        }
    }

    public synchronized void cancel() {
        stopped = true;
    }
}
