/*
 * Tracks one media item's upload as a state code, a progress value, the resulting access URL and
 * the local file path. The progress, success and failure setters return this so that calls can be
 * chained, while uploadWait returns nothing.
 */
package com.quarinex.album2.uploader.model

import com.quarinex.album2.internal.entity.MediaItem

class MediaUploadItem {
    companion object {
        const val UPLOAD_STATE_FAIL = -1
        const val UPLOAD_STATE_WAIT = 0
        const val UPLOAD_STATE_PROGRESS = 1
        const val UPLOAD_STATE_SUCCESS = 2

    }

    /**
     * Starts at 0, which is UPLOAD_STATE_WAIT.
     */
    var state: Int = 0
    var progress:Float = 0f
    var accessUrl: String? = null
    var mediaItem: MediaItem? = null
    var filePath: String? = null //本地文件路径

    fun uploadProgress(): MediaUploadItem {
        state = UPLOAD_STATE_PROGRESS
        return this
    }

    fun uploadSuccess(): MediaUploadItem {
        state = UPLOAD_STATE_SUCCESS
        return this
    }
    fun hasUploadSuccess(): Boolean {
        return state == UPLOAD_STATE_SUCCESS
    }

    fun uploadWait() {
        state = UPLOAD_STATE_WAIT
    }

    /**
     * True for both terminal codes, -1 and 2, so wait (0) and progress (1) both count as
     * unfinished.
     */
    fun hasUploadResult(): Boolean {
        return state == UPLOAD_STATE_FAIL || state == UPLOAD_STATE_SUCCESS
    }

    fun uploadFail(): MediaUploadItem {
        state = UPLOAD_STATE_FAIL
        return this
    }

    fun hasUploadFail(): Boolean {
        return state == UPLOAD_STATE_FAIL
    }

    override fun toString(): String {
        return "MediaUploadItem(state=$state, progress=$progress, accessUrl=$accessUrl, mediaItem=$mediaItem, filePath=$filePath)"
    }

}
