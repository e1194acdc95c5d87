/*
 * Base for one downloadable item. It updates progress and a numeric status from the listener
 * callbacks of its manager, and tells the manager's observers after each change. start queues the
 * item with the manager's provider, then launches the download with the item as listener and keeps
 * the returned task id. Subclasses supply url and path, and may override updateDB to save state.
 */
package com.quarinex.fileupdownload.file.download;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;

/**
 * 处理下载各种状态的逻辑，子类不用管理这些状态之间的处理，
 * 对应的有isFailed()、isSuccess()、isPaused()、isCanceled()等判断
 * 状态值：0 空闲，1 开始，2 进行中，3 完成，4 失败，5 暂停，7 取消
 */
public abstract class KWAbstractDownloadObject implements IKWDownloadObject, IKWDownloadSliceListener {

    private static final Object SYNC_OBJECT = new Object();
    /**
     * Shared by all instances, so progress notifications across every object together are limited
     * to one per 700 ms; a tick inside the window is dropped, not delayed.
     */
    private static final long NOTIFY_INTERVAL = 700;
    private static long lastNotifyTime;

    protected int progress = 0;
    protected int downloadStatus = 0;
    protected IKWDownloadManager downloadManager;

    private String taskId;//记录downloadManager下载时返回的taskId

    public KWAbstractDownloadObject(IKWDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void start() {
        // When queueing fails, start goes on only from idle (0), paused (5) or failed (4); a
        // started, running, finished or cancelled item returns. A successful queue always goes on.
        if (!downloadManager.queueDownload(this)) {
            if (downloadStatus != 0
                    && downloadStatus != 5
                    && downloadStatus != 4) {
                return;
            }
        }
        // Passes this object as the listener, so the callbacks below drive its status.
        taskId = downloadManager.download(getFileType(), getUrl(), getFilePath(), this);
        updateDB(false);
    }

    @Override
    public void cancel() {
        downloadManager.cancelDownload(getUrl());
    }

    @Override
    public KWFileType getFileType() {
        return KWFileType.UN_KNOW;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public void onDownloadStarted(String url) {
        setDownloadStatus(1);
        downloadManager.notifyObservers(this);
    }

    @Override
    public void onDownloadPaused(String url) {
        setDownloadStatus(5);
        updateDB(false);
        downloadManager.notifyObservers(this);
    }

    @Override
    public void onDownloadCanceled(String url) {
        setDownloadStatus(7);
        downloadManager.removeDownload(this);
        updateDB(true);
        downloadManager.notifyObservers(this);
    }

    @Override
    public void onDownloadFailed(String url, KWFileInfo resultInfo, String errorMsg) {
        setDownloadStatus(4);
        updateDB(false);
        downloadManager.notifyObservers(this);
    }

    @Override
    public void onDownloadSucceed(String url, KWFileInfo resultInfo) {
        // Progress is forced to 100, and the provider is told of completion before observers hear
        // of it.
        progress = 100;
        setDownloadStatus(3);
        downloadManager.downloadCompleted(this);
        updateDB(false);
        downloadManager.notifyObservers(this);
    }

    @Override
    public void onDownloadProgress(String taskId, long fileSize, long downloadedSize, int progress) {
        this.progress = progress;
        // Status becomes 2 on every tick, even when the notification below is skipped.
        setDownloadStatus(2);
        synchronized (SYNC_OBJECT) {
            // e.g. ticks at 0, 300 and 800 ms after the last notify: the first notifies, 300 is
            // dropped (not over 700), and 800 notifies.
            if (System.currentTimeMillis() - lastNotifyTime > NOTIFY_INTERVAL) {
                lastNotifyTime = System.currentTimeMillis();
                downloadManager.notifyObservers(this);
            }
        }

    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    protected void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * No-op hook; needDelete is true only from onDownloadCanceled.
     */
    protected void updateDB(boolean needDelete) {

    }

    public boolean isSuccess() {
        return downloadStatus == 3;
    }

    public boolean isFailed() {
        return downloadStatus == 4;
    }

    public boolean isPaused() {
        return downloadStatus == 5;
    }

    public boolean isCanceled() {
        return downloadStatus == 7;
    }

    /**
     * Both started (1) and in progress (2) count as downloading.
     */
    public boolean isDownloading() {
        return downloadStatus == 1 || downloadStatus == 2;
    }

}
