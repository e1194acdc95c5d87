/*
 * Contract for a download manager. It starts downloads and returns a task id, controls tasks by
 * that id, and keeps observers that hear of IKWDownloadObject changes. Because it extends the
 * provider interface, every manager also exposes the stored download queue.
 */
package com.quarinex.fileupdownload.file.download;

import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.provider.IKWDownloadProvider;

public interface IKWDownloadManager extends IKWDownloadProvider {
    String download(KWFileType fileType, String url, IKWDownloadListener listener);

    String download(KWFileType fileType, String url, String localPath, IKWDownloadListener listener);

    void release();

    void registerDownloadObserver(IKWDownloadObserver observer);

    void deregisterDownloadObserver(IKWDownloadObserver observer);

    void notifyObservers(IKWDownloadObject pDownloadObject);

    /**
     * In KWAbstractDownloadManager this simply delegates to queueDownload, and
     * removeDownloadObject to removeDownload.
     */
    @Deprecated
    boolean addDownloadObject(IKWDownloadObject pDownloadObject);

    @Deprecated
    void removeDownloadObject(IKWDownloadObject pDownloadObject);

    boolean cancelDownload(String taskId);

    boolean pauseDownload(String taskId);

    boolean resumeDownload(String taskId);

    void cancelAllDownload();
}
