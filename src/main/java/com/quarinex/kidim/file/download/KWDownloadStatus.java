/*
 * Integer download states from 0 to 6: waiting, pending, downloading, success, failure, paused and
 * installed.
 */
package com.quarinex.kidim.file.download;

public interface KWDownloadStatus {

    /**
     * 开始等待
     */
    int START_PENDING = 0;

    /**
     * 开始下载
     */
    int PENDING = 1;

    /**
     * 下载中
     */
    int PROGRESSING = 2;

    /**
     * 成功
     */
    int SUCCESS = 3;

    /**
     * 失败
     */
    int FAILED = 4;

    /**
     * 暂停
     */
    int PAUSED = 5;

    /**
     * 已安装
     */
    int INSTALLED = 6;

}
