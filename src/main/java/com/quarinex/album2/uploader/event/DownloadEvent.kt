/*
 * Mutable event object describing a batch download with one state code plus total and completed
 * file counts. Each state method only overwrites downloadState with one of the companion
 * constants. No transition between states is checked, and none of the methods touches count or
 * successCount, so callers must update those separately.
 */
package com.quarinex.album2.uploader.event

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 下载文件事件
 */
class DownloadEvent : IProguardKeeper {
    var downloadState : Int = 0 //下载的状态
    var count = 0 //记录一共需要下载的文件数
    var successCount = 0 //记录下载完成的文件数

    /**
     * Codes 0 to 3 stand for start, downloading, pause and success, while failure and cancel use
     * the negative codes -1 and -2.
     */
    companion object {
        const val DOWNLOAD_STATE_START = 0
        const val DOWNLOAD_STATE_DOWNLOADING = 1
        const val DOWNLOAD_STATE_PAUSE = 2
        const val DOWNLOAD_STATE_SUCCESS = 3
        const val DOWNLOAD_STATE_FAIL = -1
        const val DOWNLOAD_STATE_CANCEL = -2

    }


    fun downloadStart() {
        downloadState = DOWNLOAD_STATE_START
    }

    fun downloadProgress() {
        downloadState = DOWNLOAD_STATE_DOWNLOADING
    }

    fun downloadSuccess() {
        downloadState = DOWNLOAD_STATE_SUCCESS
    }

    fun downloadFail() {
        downloadState = DOWNLOAD_STATE_FAIL
    }

    fun downloadPause() {
        downloadState = DOWNLOAD_STATE_PAUSE
    }

    fun downloadCancel() {
        downloadState = DOWNLOAD_STATE_CANCEL
    }

    override fun toString(): String {
        return "DownloadEvent(downloadState=$downloadState, count=$count, successCount=$successCount)"
    }


}
