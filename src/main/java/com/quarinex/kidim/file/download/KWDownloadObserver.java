/*
 * Receives the manager and the download object whenever notifyObservers reports a change.
 */
package com.quarinex.kidim.file.download;

public interface KWDownloadObserver {

    void onDownloadChanged(KWDownloadManager downloadManager, KWDownloadObject downloadItem);
}
