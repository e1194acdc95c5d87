package com.quarinex.album2.internal.model

/** The names (content uris) of the user's media that are already in the cloud album. */
class AlbumUploadFlagRespModel {
    var code: Int = 0
    var msg: String? = null
    var data: List<String>? = null
}
