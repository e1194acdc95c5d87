/*
 * Callbacks for one download task, each keyed by the task id string the manager reports; download
 * objects and wrapping listeners implement it.
 */
package com.quarinex.fileupdownload.file.download;

import com.quarinex.fileupdownload.file.KWFileInfo;

public interface IKWDownloadListener {
    void onDownloadStarted(String taskId);

    void onDownloadCanceled(String taskId);

    void onDownloadFailed(String taskId, KWFileInfo resultInfo, String errorMsg);

    void onDownloadSucceed(String taskId, KWFileInfo resultInfo);

    void onDownloadProgress(String taskId, long fileSize, long downloadedSize, int progress);
}
