package com.quarinex.fileupdownload.file.upload.provider;

import com.quarinex.fileupdownload.file.upload.IKWUploadObject;
import com.quarinex.fileupdownload.file.upload.IKWUploadQueueManager;

import java.util.List;

/** Keeps the queued and the completed uploads of a queue. */
public interface IKWUploadProvider {
    void loadOldUploads(IKWUploadQueueManager manager);

    List<IKWUploadObject> getAllUploads();

    List<IKWUploadObject> getCompletedUploads();

    List<IKWUploadObject> getQueuedUploads();

    /** false when the upload is already queued. */
    boolean queueUpload(IKWUploadObject upload);

    void removeUpload(IKWUploadObject upload);

    void uploadCompleted(IKWUploadObject upload);

    IKWUploadObject getQueueUploadJob(String uploadUri);

    IKWUploadObject getCompleteUploadJob(String uploadUri);

    void clearProviderData();
}
