/*
 * Tells an observer which download object changed and in which manager.
 */
package com.quarinex.fileupdownload.file.download;

public interface IKWDownloadObserver {
    void onDownloadChanged(IKWDownloadManager manager, IKWDownloadObject downloadObject);
}
