package com.quarinex.kidim.file.download;

import com.quarinex.kidim.file.KWFileInfo;

/**
 * Progress is reported as bytes read, total bytes and a whole-number percent.
 */
public interface KWDownloadListener {

    void onDownloadStarted(String url);

    void onDownloadSucceed(String url, KWFileInfo fileInfo);

    void onDownloadFailed(String url, KWFileInfo fileInfo);

    void onDownloadCanceled(String url);

    /**
     * @param url
     * @param current 当前读取多长字节
     * @param total   文件总大小
     * @param percent 传输百分比
     */
    void onDownloadProgress(String url, long current, long total, int percent);
}
