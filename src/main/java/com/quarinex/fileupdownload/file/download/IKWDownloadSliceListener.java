/*
 * Listener that is also told when a task is paused.
 */
package com.quarinex.fileupdownload.file.download;

public interface IKWDownloadSliceListener extends IKWDownloadListener {

    void onDownloadPaused(String taskId);
}
