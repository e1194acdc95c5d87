/*
 * Base for an upload item whose status is driven by its own callbacks. start queues the item
 * through the queue manager and passes the item itself to the upload manager as the listener. Each
 * callback then sets the numeric status, persists through the updateDB hook and notifies the queue
 * manager's observers. Subclasses may override the file type, cloud name and persistence.
 */
package com.quarinex.fileupdownload.file.upload;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;

/**
 * @Description: Pictures upload object
 * 状态: 0 未开始, 1 已创建, 2 上传中, 3 成功, 4 失败, 5 暂停, 6 取消
 */

public abstract class KWAbstractUploadObject implements IKWUploadObject, IKWUploadSliceListener {
    /**
     * 更新调用上传回调的频率 700ms
     */
    private static final long NOTIFY_INTERVAL = 700L;
    /**
     * 调用上传回调的系统时间
     */
    private static long lastNotifyTime = 0L;

    protected int progress = 0;

    protected int uploadStatus = 0;

    protected String webUrl;

    protected KWUploadQueueManager uploadQueueManager;
    protected IKWUploadManager uploadManager;

    private String taskId;

    public KWAbstractUploadObject(KWUploadQueueManager uploadQueueManager) {
        this.uploadQueueManager = uploadQueueManager;
        this.uploadManager = uploadQueueManager.getUploadManager();
    }

    @Override
    public void start() {
        //  先将upload 放入队列中
        if (!uploadQueueManager.queueUpload(this)) {
            // A false from queueUpload still allows a restart when the status is 0, 4 or 5 (not
            // started, failed, paused); any other status returns without starting a second upload.
            if (uploadStatus != 5 && uploadStatus != 4 && uploadStatus != 0) {
                return;
            }
        }
        //  开始上传
        taskId = uploadManager.upload(getFileType(), getFilePath(), getCloudFileName(), this);

        //  数据更新到数据库中
        updateDB(false);
    }

    @Override
    public void cancel() {
        //  上传任务取消
        uploadManager.cancelUpload(getFileType(), getFilePath());
    }

    @Override
    public KWFileType getFileType() {
        return KWFileType.UN_KNOW;
    }

    @Override
    public String getCloudFileName() {
        return null;
    }

    @Override
    public String getUrl() {
        return webUrl;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public int getUploadStatus() {
        return uploadStatus;
    }

    @Override
    public void onUploadTaskCreated(KWFileInfo fileInfo, String taskId) {
        setDownloadStatus(1);

        uploadQueueManager.notifyObservers(this);
    }

    /**
     * 上传暂停
     *
     * @param fileInfo
     */
    @Override
    public void onUploadPaused(KWFileInfo fileInfo) {
        setDownloadStatus(5);
        updateDB(false);

        uploadQueueManager.notifyObservers(this);
    }

    /**
     * 上传取消
     *
     * @param fileInfo
     */
    @Override
    public void onUploadCanceled(KWFileInfo fileInfo) {
        setDownloadStatus(6);

        // Cancel removes the item from the provider and passes true, so updateDB may delete the
        // stored record instead of updating it.
        uploadQueueManager.removeUpload(this);

        updateDB(true);

        uploadQueueManager.notifyObservers(this);
    }

    @Override
    public void onUploadFailed(int error, String msg) {
        setDownloadStatus(4);

        updateDB(false);

        uploadQueueManager.notifyObservers(this);
    }

    /**
     * 上传成功
     *
     * @param fileInfo
     */
    @Override
    public void onUploadSucceed(KWFileInfo fileInfo) {
        progress = 100;
        // fileInfo must not be null here; its url becomes the value getUrl returns.
        webUrl = fileInfo.url;

        setDownloadStatus(3);

        // The item is handed to the provider as completed only after progress and webUrl are set,
        // and before it is persisted.
        uploadQueueManager.uploadCompleted(this);

        updateDB(false);

        uploadQueueManager.notifyObservers(this);
    }

    /**
     * 上传进度
     */
    @Override
    public void onUploadProgress(KWFileInfo fileInfo, long currentSize, long totalSize, int percent) {
        progress = percent;
        setDownloadStatus(2);

        // lastNotifyTime and this lock are static, so every upload object shares one 700 ms
        // throttle: a progress notification within 700 ms of the last one from any object is
        // dropped, though progress and status are still updated.
        synchronized (SYNC_OBJECT) {
            // Example: after a notification at t=0, a callback at t=500 is skipped and one at
            // t=701 notifies; exactly 700 is skipped because the test is strictly greater.
            if ((System.currentTimeMillis() - lastNotifyTime) > NOTIFY_INTERVAL) {
                lastNotifyTime = System.currentTimeMillis();
                uploadQueueManager.notifyObservers(this);
            }
        }
    }

    private static final Object SYNC_OBJECT = new Object();

    @Override
    public String getTaskId() {
        return taskId;
    }

    protected void setDownloadStatus(int newStatus) {
        uploadStatus = newStatus;
    }

    public boolean isSuccess() {
        return uploadStatus == 3;
    }

    public boolean isFailed() {
        return uploadStatus == 4;

    }

    public boolean isPaused() {
        return uploadStatus == 5;
    }

    public boolean isCanceled() {
        return uploadStatus == 6;
    }

    public boolean isUploading() {
        // Only created (1) and in progress (2) count as uploading; not started (0) does not.
        return uploadStatus == 1 || uploadStatus == 2;
    }

    /**
     * Empty hook for subclasses; the flag is true only from onUploadCanceled.
     */
    protected void updateDB(boolean shouldDelete) {}
}
