/*
 * Base download manager that keeps its own observer list and forwards all queue bookkeeping to an
 * IKWDownloadProvider, which defaults to KWDownloadProvider. The constructor at once asks the
 * provider to load earlier downloads into this manager. That runs before any subclass field
 * initializer. Subclasses do the actual transfer and fill mTaskIdMap. cancelAllDownload cancels
 * each queued object and also drops it from the provider.
 */
package com.quarinex.fileupdownload.file.download;

import android.text.TextUtils;

import com.quarinex.fileupdownload.file.download.provider.IKWDownloadProvider;
import com.quarinex.fileupdownload.file.download.provider.KWDownloadProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class KWAbstractDownloadManager implements IKWDownloadManager {

    /**
     * Left for subclasses to create; while null, hasTask reports no task and removeTaskId does
     * nothing.
     */
    protected Map<String, Object> mTaskIdMap;

    private ArrayList<IKWDownloadObserver> mObservers = new ArrayList<>();

    private IKWDownloadProvider mDownloadProvider;

    public KWAbstractDownloadManager(IKWDownloadProvider provider) {
        // A null provider falls back to a new KWDownloadProvider, so mDownloadProvider is never
        // null.
        mDownloadProvider = null == provider ? new KWDownloadProvider() : provider;
        loadOldDownloads(this);
    }

    protected void removeTaskId(String taskId) {
        // Guarded through hasTask, so a null map, an empty id or an unknown id is a no-op.
        if (hasTask(taskId)) {
            mTaskIdMap.remove(taskId);
        }
    }

    protected boolean hasTask(String taskId) {
        return mTaskIdMap != null && !TextUtils.isEmpty(taskId) && mTaskIdMap.containsKey(taskId);
    }

    @Override
    public void release() {

    }

    @Override
    public synchronized void deregisterDownloadObserver(IKWDownloadObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public synchronized void registerDownloadObserver(IKWDownloadObserver observer) {
        // Duplicates, judged by equals, are ignored, so an observer registered twice is notified
        // once.
        if (!mObservers.contains(observer)) {
            this.mObservers.add(observer);
        }
    }

    @Override
    public synchronized void notifyObservers(IKWDownloadObject pDownloadObject) {
        // This is synchronized with register and deregister, and iterates over a copy so an
        // observer may deregister itself inside onDownloadChanged.
        for (IKWDownloadObserver observer : new ArrayList<>(mObservers)) {
            observer.onDownloadChanged(this, pDownloadObject);
        }
    }

    @Override
    public void loadOldDownloads(IKWDownloadManager downloadManager) {
        mDownloadProvider.loadOldDownloads(downloadManager);
    }

    @Override
    public List<IKWDownloadObject> getAllDownloads() {
        return mDownloadProvider.getAllDownloads();
    }

    @Override
    public List<IKWDownloadObject> getCompletedDownloads() {
        return mDownloadProvider.getCompletedDownloads();
    }

    @Override
    public List<IKWDownloadObject> getQueuedDownloads() {
        return mDownloadProvider.getQueuedDownloads();
    }

    @Override
    public boolean queueDownload(IKWDownloadObject pDownloadObject) {
        return mDownloadProvider.queueDownload(pDownloadObject);
    }

    @Override
    public void removeDownload(IKWDownloadObject pDownloadObject) {
        mDownloadProvider.removeDownload(pDownloadObject);
    }

    @Override
    public void downloadCompleted(IKWDownloadObject pDownloadObject) {
        mDownloadProvider.downloadCompleted(pDownloadObject);
    }

    @Override
    public IKWDownloadObject getQueueDownloadJob(String pUrl) {
        return mDownloadProvider.getQueueDownloadJob(pUrl);
    }

    @Override
    public IKWDownloadObject getCompleteDownloadJob(String pUrl) {
        return mDownloadProvider.getCompleteDownloadJob(pUrl);
    }

    @Override
    public boolean addDownloadObject(IKWDownloadObject pDownloadObject) {
        return mDownloadProvider.queueDownload(pDownloadObject);
    }

    @Override
    public void removeDownloadObject(IKWDownloadObject pDownloadObject) {
        mDownloadProvider.removeDownload(pDownloadObject);
    }

    @Override
    public void cancelAllDownload() {
        // Each queued object is cancelled first and then removed from the provider, and the list
        // returned here is cleared at the end.
        List<IKWDownloadObject> downloadObjectList = getQueuedDownloads();
        if (downloadObjectList != null) {
            for (IKWDownloadObject downloadObject : downloadObjectList) {
                downloadObject.cancel();
                mDownloadProvider.removeDownload(downloadObject);
            }
            downloadObjectList.clear();
        }
    }

    @Override
    public void clearProviderData() {
        mDownloadProvider.clearProviderData();
    }
}
