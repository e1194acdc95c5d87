package com.quarinex.album2.uploader.model

/** One uploaded picture or video of a cloud album post. */
class AlbumContentModel {
    /** 1 picture, 2 video. */
    var type: Int = 1
    var url: String? = null
    var cover: String? = null
    var duration: Long = 0
    var width: Int = 0
    var height: Int = 0
}
