package com.quarinex.fileupdownload.file.download;

import com.quarinex.fileupdownload.file.KWFileType;

/**
 * One file in a download queue; it hears its own download. Status: 0 new, 1 started,
 * 2 downloading, 3 done, 4 failed, 5 paused, 7 cancelled.
 */
public interface IKWDownloadObject extends IKWDownloadListener {
    void start();

    void cancel();

    KWFileType getFileType();

    String getUrl();

    String getFilePath();

    String getTaskId();

    int getProgress();

    int getDownloadStatus();
}
