/*
 * Mutable event object describing upload progress both per file (id, percent, file state) and for
 * the whole batch (upload state, speed, total and success counts). The FILE_STATE_ codes are
 * public, but the UPLOAD_STATE_ codes are private. Outside code therefore sets uploadState only
 * through the named methods, such as uploadStart or publishFail. Each method overwrites
 * uploadState without checking its previous value.
 */
package com.quarinex.album2.uploader.event

import com.quarinex.component.proguard.IProguardKeeper

class UploadEvent : IProguardKeeper {
    var fileId: String? = null //记录上传文件的FileId
    var filePercent = 0f //记录上传进度
    /**
     * Starts at 0, which equals FILE_STATE_WAIT, but the field is nullable, so readers must handle
     * null.
     */
    var fileState : Int? = 0 //记录文件状态 和下面的 FILE_STATE_ 相关

    /**
     * Starts at 0, which is UPLOAD_STATE_PROGRESS rather than UPLOAD_STATE_WAIT, so a fresh event
     * reads as in progress until uploadStart is called.
     */
    var uploadState : Int? = 0 //记录当前的上传状态 和下面的 UPLOAD_STATE_ 相关
    var speed : Float? = 0f //记录当前的上传速度
    var count : Int? = 0 //记录一共需要上传的文件数
    var successCount : Int? = 0 //记录上传完成的文件数

    companion object {
        const val FILE_STATE_WAIT = 0
        const val FILE_STATE_UPLOAD = 1
        const val FILE_STATE_SUCCESS = 2
        const val FILE_STATE_FAIL = -1

        /**
         * 上传文件的状态
         */
        private const val UPLOAD_STATE_PUBLISH_FAIL = 4
        private const val UPLOAD_STATE_PUBLISH_SUCCESS = 3
        private const val UPLOAD_STATE_FAIL = -1
        private const val UPLOAD_STATE_CANCEL = -2
        private const val UPLOAD_STATE_WAIT = -3
        private const val UPLOAD_STATE_SUCCESS = 1
        private const val UPLOAD_STATE_PAUSE = 2
        private const val UPLOAD_STATE_PROGRESS = 0
    }


    fun uploadPause() {
        uploadState = UPLOAD_STATE_PAUSE
    }

    fun uploadSuccess() {
        uploadState = UPLOAD_STATE_SUCCESS
    }

    fun uploadFail() {
        uploadState = UPLOAD_STATE_FAIL
    }

    fun uploadProgress() {
        uploadState = UPLOAD_STATE_PROGRESS
    }

    fun uploadCancel() {
        uploadState = UPLOAD_STATE_CANCEL
    }

    /**
     * Sets the wait code (-3), as there is no separate start code.
     */
    fun uploadStart() {
        uploadState = UPLOAD_STATE_WAIT
    }

    fun publishSuccess() {
        uploadState = UPLOAD_STATE_PUBLISH_SUCCESS
    }

    fun publishFail() {
        uploadState = UPLOAD_STATE_PUBLISH_FAIL
    }

    override fun toString(): String {
        return "UploadEvent(fileId=$fileId, filePercent=$filePercent, fileState=$fileState, speed=$speed, uploadState=$uploadState, count=$count, successCount=$successCount)"
    }

}
