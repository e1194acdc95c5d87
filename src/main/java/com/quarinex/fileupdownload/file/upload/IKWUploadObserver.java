/*
 * Callback that receives the queue manager and the upload being reported.
 */
package com.quarinex.fileupdownload.file.upload;

public interface IKWUploadObserver {
    void onUploadChanged(IKWUploadQueueManager manager, IKWUploadObject upload);
}
