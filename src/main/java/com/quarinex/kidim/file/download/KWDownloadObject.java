/*
 * A single download, keyed by URL, that can be started, cancelled and asked for its path, status
 * and progress.
 */
package com.quarinex.kidim.file.download;

public interface KWDownloadObject {

    void start();

    void cancel();

    String getFilePath();

    String getUrl();

    int getDownloadStatus();

    int getProgress();

}
