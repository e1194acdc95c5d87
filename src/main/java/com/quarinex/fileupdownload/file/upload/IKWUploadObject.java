package com.quarinex.fileupdownload.file.upload;

import com.quarinex.fileupdownload.file.KWFileType;

/**
 * One file in an upload queue. Status: 0 new, 1 started, 2 uploading, 3 done, 4 failed,
 * 5 paused, 6 cancelled.
 */
public interface IKWUploadObject {
    void start();

    void cancel();

    KWFileType getFileType();

    String getFilePath();

    String getCloudFileName();

    String getUrl();

    int getProgress();

    int getUploadStatus();

    String getTaskId();
}
