/*
 * Declares an upload service: three upload variants that each return a String, cancel, pause and
 * resume calls keyed by a task id, and calls to cancel everything or release the service.
 */
package com.quarinex.fileupdownload.file.upload;

import com.quarinex.fileupdownload.file.KWFileType;

/** Uploads files; each upload reports to its listener. */
public interface IKWUploadManager {
    String upload(KWFileType fileType, String file, IKWUploadListener listener);

    String upload(KWFileType fileType, String file, String cloudFileName, IKWUploadListener listener);

    String uploadSlice(KWFileType fileType, String file, String cloudFileName, IKWUploadListener listener);

    boolean cancelUpload(KWFileType fileType, String taskId);

    void cancelAllUpload();

    void release();

    boolean pauseUpload(String taskId);

    boolean resumeUpload(String taskId);
}
