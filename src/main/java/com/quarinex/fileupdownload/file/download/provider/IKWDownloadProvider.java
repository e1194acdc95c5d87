package com.quarinex.fileupdownload.file.download.provider;

import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.fileupdownload.file.download.IKWDownloadObject;

import java.util.List;

/** Keeps the queued and the completed downloads of a download manager. */
public interface IKWDownloadProvider {
    void loadOldDownloads(IKWDownloadManager downloadManager);

    List<IKWDownloadObject> getAllDownloads();

    List<IKWDownloadObject> getCompletedDownloads();

    List<IKWDownloadObject> getQueuedDownloads();

    /** false when the download is already queued. */
    boolean queueDownload(IKWDownloadObject downloadObject);

    void removeDownload(IKWDownloadObject downloadObject);

    void downloadCompleted(IKWDownloadObject downloadObject);

    IKWDownloadObject getQueueDownloadJob(String url);

    IKWDownloadObject getCompleteDownloadJob(String url);

    void clearProviderData();
}
