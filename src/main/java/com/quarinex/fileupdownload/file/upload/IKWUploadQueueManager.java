/*
 * Combines the upload-list storage of IKWUploadProvider with upload control, so one object both
 * queues uploads and holds their lists; getUploadManager exposes the manager underneath. Observers
 * added with registerUploadObserver receive the uploads passed to notifyObservers. Unlike
 * IKWUploadManager, cancelUpload here takes a target url rather than a task id, while pause and
 * resume still take the task id.
 */
package com.quarinex.fileupdownload.file.upload;

import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.upload.provider.IKWUploadProvider;

/** A queue of uploads over an upload manager, with observers of each upload's changes. */
public interface IKWUploadQueueManager extends IKWUploadProvider {
    IKWUploadManager getUploadManager();

    void registerUploadObserver(IKWUploadObserver observer);

    void deregisterUploadObserver(IKWUploadObserver observer);

    void notifyObservers(IKWUploadObject upload);

    String upload(KWFileType fileType, String targetUrl, IKWUploadListener uploadListener);

    String upload(KWFileType fileType, String targetUrl, String extra, IKWUploadListener uploadListener);

    String uploadSlice(KWFileType fileType, String targetUrl, String extra, IKWUploadListener uploadListener);

    boolean cancelUpload(KWFileType fileType, String targetUrl);

    void cancelAllUpload();

    void release();

    boolean pauseUpload(String taskId);

    boolean resumeUpload(String taskId);

    boolean uploading();

    boolean allUploadFail();

    boolean partUploadSuccess();

    boolean allUploadSuccess();
}
