package com.quarinex.album2.uploader.model

/** A picked media as the Flutter cloud album page reads it. */
class CloudUploadModel {
    var identifier: String? = null
    var path: String? = null
    var duration: Long = 0
    /** "image" or "video". */
    var kind: String? = null

    fun kindImage() {
        kind = "image"
    }

    fun kindVideo() {
        kind = "video"
    }
}
