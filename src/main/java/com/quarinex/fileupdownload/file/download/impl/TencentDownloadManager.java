/*
 * Runs each download on a pool of three threads. download works out the target path, stores the
 * url's Future in mTaskIdMap and returns the url as the task id. fetch then streams the HTTP body
 * into the file and reports start, progress, and then success, failure or cancel through
 * InnerKWDownloadListener. The map is guarded by this object's lock, and a url already in it is
 * not started again. Cancelling interrupts the worker, which notices between reads and deletes the
 * partial file.
 */
package com.quarinex.fileupdownload.file.download.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.IKWDownloadListener;
import com.quarinex.fileupdownload.file.download.KWAbstractResultDownloadManager;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads a url to a local file over HTTP, one task per url (the task id is the url).
 * Without a local path the file goes to the folder of its type under the app's cache.
 */
public class TencentDownloadManager extends KWAbstractResultDownloadManager {
    private final Context mContext;
    /**
     * At most three downloads run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    private TencentDownloadManager(Builder builder) {
        super(null);
        mContext = builder.mContext;
        mCallbackOnMainThread = builder.mCallbackOnMainThread;
        // Checked after copying the builder's fields, so build throws IllegalArgumentException
        // when no context was set.
        if (mContext == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // The main-thread handler is created only when callbacks are wanted on the main thread.
        if (mCallbackOnMainThread) {
            mPostHandler = new Handler(Looper.getMainLooper());
        }
        // Keyed by url; the values are the Futures that cancelDownload and cancelAllDownload
        // interrupt.
        mTaskIdMap = new HashMap<>();
    }

    @Override
    public String download(KWFileType fileType, String url, IKWDownloadListener listener) {
        return download(fileType, url, null, listener);
    }

    @Override
    public String download(final KWFileType fileType, final String url, String localPath, IKWDownloadListener listener) {
        final InnerKWDownloadListener inner = new InnerKWDownloadListener(listener);
        if (TextUtils.isEmpty(url)) {
            // An empty or null url fails at once on the caller's thread. No task is made, and the
            // url itself is returned as the id.
            inner.onDownloadFailed(url, null, "下载地址为空");
            return url;
        }
        // Without a local path, the folder from createDownloadLocalPath and the name from
        // getSaveName are joined exactly as returned.
        final String path = TextUtils.isEmpty(localPath)
                ? FileUpDownloadUtil.createDownloadLocalPath(mContext, url, fileType) + FileUpDownloadUtil.getSaveName(url)
                : localPath;
        synchronized (this) {
            // The check and the put share the lock, so two calls with the same url cannot both
            // start. The second call gets the same id, but its listener receives no callbacks.
            if (hasTask(url)) {
                return url;
            }
            // removeTask takes the same lock, so even a task that finishes at once cannot remove
            // its entry before this put.
            mTaskIdMap.put(url, mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    fetch(fileType, url, path, inner);
                }
            }));
        }
        return url;
    }

    private void fetch(KWFileType fileType, String url, String path, InnerKWDownloadListener listener) {
        listener.onDownloadStarted(url);
        KWFileInfo info = new KWFileInfo();
        info.url = url;
        info.fileType = fileType;
        info.filePath = path;
        File target = new File(path);
        HttpURLConnection connection = null;
        try {
            // If the folders cannot be made, opening the FileOutputStream throws and the failure
            // path runs.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // The address actually opened is whatever KWServerSetting.redirect returns for the
            // url. The url stays the task id and the value in the callbacks.
            connection = (HttpURLConnection) new URL(KWServerSetting.redirect(url)).openConnection();
            // 15 seconds to connect and 30 seconds allowed between reads; a timeout ends in the
            // failure path.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any non-2xx code, for example 404, becomes a failure whose message is "HTTP 404".
            if (code / 100 != 2) {
                throw new IllegalStateException("HTTP " + code);
            }
            // -1 when the server sends no length. Progress then stays at 0 percent until success.
            long total = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[32 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Set by cancel(true) and checked only between reads. The output is closed
                    // before the delete, the partial file is removed, and cancel is reported
                    // instead of success.
                    if (Thread.currentThread().isInterrupted()) {
                        out.close();
                        target.delete();
                        removeTask(url);
                        listener.onDownloadCanceled(url);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // The product is computed in long, so large files do not overflow: 16384 bytes
                    // done of 65536 gives 25.
                    listener.onDownloadProgress(url, total, done, total > 0 ? (int) (done * 100 / total) : 0);
                }
            }
            removeTask(url);
            listener.onDownloadSucceed(url, info);
        } catch (Exception e) {
            // Any error, HTTP or I/O, deletes the partial file. The message passed on may be null.
            target.delete();
            removeTask(url);
            listener.onDownloadFailed(url, info, e.getMessage());
        } finally {
            // The connection is released on success, failure and cancel alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private synchronized void removeTask(String url) {
        // A cancelled task is interrupted and its entry is already gone; the url may belong to a newer task now.
        if (!Thread.currentThread().isInterrupted()) {
            removeTaskId(url);
        }
    }

    @Override
    public synchronized boolean cancelDownload(String taskId) {
        // The entry is removed before interrupting. cancel returns false if the task already
        // finished. A task still queued never runs, so its listener gets no cancel callback.
        if (hasTask(taskId)) {
            Object task = mTaskIdMap.remove(taskId);
            return task instanceof Future && ((Future<?>) task).cancel(true);
        }
        return false;
    }

    /** Plain HTTP downloads cannot pause: pausing cancels, resuming starts again. */
    @Override
    public boolean pauseDownload(String taskId) {
        // The worker deletes the partial file when cancelled, and resumeDownload always returns
        // false, so a paused download must be started again from zero.
        return cancelDownload(taskId);
    }

    @Override
    public boolean resumeDownload(String taskId) {
        return false;
    }

    @Override
    public void cancelAllDownload() {
        // Every Future is interrupted and the map is emptied. Interrupted workers then skip
        // removeTask, so they leave any later entry for the same url alone.
        super.cancelAllDownload();
        synchronized (this) {
            for (Object task : mTaskIdMap.values()) {
                if (task instanceof Future) {
                    ((Future<?>) task).cancel(true);
                }
            }
            mTaskIdMap.clear();
        }
    }

    @Override
    public void release() {
        cancelAllDownload();
        // shutdownNow stops the pool for good, so a download submitted after release is rejected
        // by the executor.
        mExecutor.shutdownNow();
    }

    /**
     * Only the context is required; build throws IllegalArgumentException without it.
     */
    public static class Builder {
        private Context mContext;
        private boolean mCallbackOnMainThread;
        private String mTencentAppId;

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setCallbackOnMainThread(boolean callbackOnMainThread) {
            this.mCallbackOnMainThread = callbackOnMainThread;
            return this;
        }

        public Builder setTencentAppId(String tencentAppId) {
            this.mTencentAppId = tencentAppId;
            return this;
        }


        public TencentDownloadManager build() {
            return new TencentDownloadManager(this);
        }
    }
}
