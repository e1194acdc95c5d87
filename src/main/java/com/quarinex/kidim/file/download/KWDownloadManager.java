/*
 * Contract for a download service. It starts a download by file type and URL with a listener,
 * keeps observers that are notified when an item changes, and tracks download objects by URL.
 */
package com.quarinex.kidim.file.download;

public interface KWDownloadManager {

    void download(int fileType, String url, KWDownloadListener listener);

    void registerDownloadObserver(KWDownloadObserver observer);

    void deregisterDownloadObserver(KWDownloadObserver observer);

    void notifyObservers(KWDownloadObject downloadItem);

    boolean addDownloadObject(KWDownloadObject downloadObject);

    KWDownloadObject getDownloadObject(String url);

    void removeDownloadObject(KWDownloadObject downloadObject);

    void cancelAllDownload();
}
