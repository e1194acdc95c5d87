package com.quarinex.flutter.view.refresh.view

/**
 * One media item of the album preview, as the Flutter side sends it in "mediaList" (JSON): its file
 * name, url, cover, duration and the locally cached picture.
 */
class AlbumPreviewItem {
    var name: String? = null
    var url: String? = null
    var cover: String? = null
    var duration: Double? = null
    var cachedImageFileUrl: String? = null
}
