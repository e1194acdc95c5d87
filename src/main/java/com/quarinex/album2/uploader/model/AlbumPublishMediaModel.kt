package com.quarinex.album2.uploader.model

/** A picture or video taken on one day, in the publish list. */
class AlbumPublishMediaModel {
    var url: String? = null
    var cover: String? = null
    var isVideo: Boolean = false
}
