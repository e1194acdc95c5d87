/*
 * Coordinates a set of upload objects. Storage, queueing and lookup go to an upload provider,
 * transfers go to an upload manager, and registered observers hear of each change. Upload objects
 * call queueUpload, removeUpload, uploadCompleted and notifyObservers as their callbacks fire. The
 * aggregate queries read statuses from the provider's full list, using the same numbering as the
 * upload objects.
 */
package com.quarinex.fileupdownload.file.upload;

import android.text.TextUtils;

import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.upload.provider.IKWUploadProvider;
import com.quarinex.fileupdownload.file.upload.provider.KWUploadProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Pictures upload manager
 * 状态: 0 未开始, 1 已创建, 2 上传中, 3 成功, 4 失败
 */

public class KWUploadQueueManager implements IKWUploadQueueManager {

    private IKWUploadManager uploadManager;

    private IKWUploadProvider mDownloadProvider;
    private ArrayList<IKWUploadObserver> mObservers;


    /**
     * Constructor
     */
    public KWUploadQueueManager(IKWUploadManager kwUploadManager) {
        // Passes a null provider, so the default provider is used.
        this(null, kwUploadManager);
    }

    public KWUploadQueueManager(IKWUploadProvider downloadProvider, IKWUploadManager kwUploadManager) {
        this.uploadManager = kwUploadManager;

        mObservers = new ArrayList<>();

        // A null provider is replaced by a new KWUploadProvider, so every delegating method has a
        // target.
        mDownloadProvider = (downloadProvider == null ? new KWUploadProvider() : downloadProvider);

        // The provider loads stored uploads while this constructor is still running and receives
        // this manager as its argument; no observer is registered yet at that point.
        loadOldUploads(this);
    }

    @Override
    public IKWUploadManager getUploadManager() {
        return uploadManager;
    }

    @Override
    public synchronized void deregisterUploadObserver(IKWUploadObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public synchronized void registerUploadObserver(IKWUploadObserver observer) {
        // Duplicates are ignored, so an observer is called once per change however many times it
        // registers.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public synchronized void notifyObservers(IKWUploadObject upload) {
        // A copy, so an observer may deregister itself inside onUploadChanged.
        for (IKWUploadObserver observer : new ArrayList<>(mObservers)) {
            // Observers run while this manager's lock is held, so registering or deregistering
            // from another thread waits until every observer has returned.
            observer.onUploadChanged(this, upload);
        }
    }

    @Override
    public void loadOldUploads(IKWUploadQueueManager manager) {
        mDownloadProvider.loadOldUploads(manager);
    }

    @Override
    public List<IKWUploadObject> getAllUploads() {
        return mDownloadProvider.getAllUploads();
    }

    @Override
    public List<IKWUploadObject> getCompletedUploads() {
        return mDownloadProvider.getCompletedUploads();
    }

    @Override
    public List<IKWUploadObject> getQueuedUploads() {
        return mDownloadProvider.getQueuedUploads();
    }

    @Override
    public boolean queueUpload(IKWUploadObject upload) {
        return mDownloadProvider.queueUpload(upload);
    }

    @Override
    public void removeUpload(IKWUploadObject upload) {
        mDownloadProvider.removeUpload(upload);
    }

    @Override
    public void uploadCompleted(IKWUploadObject upload) {
        mDownloadProvider.uploadCompleted(upload);
    }

    @Override
    public IKWUploadObject getQueueUploadJob(String uploadUri) {
        return mDownloadProvider.getQueueUploadJob(uploadUri);
    }

    @Override
    public IKWUploadObject getCompleteUploadJob(String uploadUri) {
        return mDownloadProvider.getCompleteUploadJob(uploadUri);
    }

    @Override
    public void clearProviderData() {
        mDownloadProvider.clearProviderData();
    }

    @Override
    public String upload(KWFileType fileType, String targetUrl, IKWUploadListener uploadListener) {
        // With no upload manager, no upload starts and null is returned as the task id.
        if (uploadManager != null)
            return uploadManager.upload(fileType, targetUrl, uploadListener);

        return null;
    }

    @Override
    public String upload(KWFileType fileType, String targetUrl, String extra, IKWUploadListener uploadListener) {
        if (uploadManager != null)
            return uploadManager.upload(fileType, targetUrl, extra, uploadListener);

        return null;
    }

    @Override
    public String uploadSlice(KWFileType fileType, String targetUrl, String extra, IKWUploadListener uploadListener) {
        if (uploadManager != null)
            return uploadManager.uploadSlice(fileType, targetUrl, extra, uploadListener);

        return null;
    }

    @Override
    public boolean cancelUpload(KWFileType fileType, String targetUrl) {
        return uploadManager.cancelUpload(fileType, targetUrl);
    }

    @Override
    public void cancelAllUpload() {
        List<IKWUploadObject> uploadList = getQueuedUploads();
        if (uploadList != null) {
            for (IKWUploadObject upload : uploadList) {
                // Each queued upload is cancelled through its own object and then removed from the
                // provider; after the loop the returned list itself is cleared.
                upload.cancel();
                mDownloadProvider.removeUpload(upload);
            }

            uploadList.clear();
        }
    }

    @Override
    public void release() {
        if (uploadManager != null) {
            // The upload manager is released before the provider data is cleared.
            uploadManager.release();
        }

        clearProviderData();
    }

    @Override
    public boolean pauseUpload(String taskId) {
        return uploadManager.pauseUpload(taskId);
    }

    @Override
    public boolean resumeUpload(String taskId) {
        return uploadManager.resumeUpload(taskId);
    }

    @Override
    public boolean uploading() {
        List<IKWUploadObject> allUploads = getAllUploads();
        for (IKWUploadObject upload : allUploads) {
            // Not started (0), created (1) or in progress (2) counts as active; an empty list
            // gives false.
            if (upload.getUploadStatus() == 1 || upload.getUploadStatus() == 2
                    || upload.getUploadStatus() == 0)
                return true;
        }
        return false;
    }

    @Override
    public boolean allUploadFail() {
        List<IKWUploadObject> allUploads = getAllUploads();
        boolean uploadFail = true;
        for (IKWUploadObject upload : allUploads) {
            // An upload counts as failed only with status 4 and an empty URL; the first other
            // upload ends the loop with false, and an empty list gives true.
            if (TextUtils.isEmpty(upload.getUrl()) && upload.getUploadStatus() == 4) {
                continue;
            } else {
                uploadFail = false;
                break;
            }
        }
        return uploadFail;
    }

    @Override
    public boolean partUploadSuccess() {
        List<IKWUploadObject> allUploads = getAllUploads();
        int uploadFinish = 0;
        int uploadFail = 0;
        for (IKWUploadObject upload : allUploads) {
            // Example: statuses 3, 4, 4 give finish 3, equal to the size, and fail 2, so true; 3,
            // 3, 3 give fail 0, so false; 2, 4 give finish 1 of 2, so false; an empty list gives
            // false.
            if (upload.getUploadStatus() == 4 || upload.getUploadStatus() == 3) {
                uploadFinish++;
            }
            if (upload.getUploadStatus() == 4) {
                uploadFail++;
            }
        }
        return uploadFinish == allUploads.size() && uploadFail > 0;
    }

    @Override
    public boolean allUploadSuccess() {
        List<IKWUploadObject> allUploads = getAllUploads();
        boolean isSuccess = true;
        for (IKWUploadObject upload : allUploads) {
            // Any status other than 3 makes the result false; an empty list gives true.
            if (upload.getUploadStatus() == 3) {
                continue;
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;
    }


}
