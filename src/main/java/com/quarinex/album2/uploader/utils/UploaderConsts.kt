/*
 * Holds endpoint strings as const vals built by templates from private host constants, so they
 * stay compile-time constants usable in Retrofit annotations.
 */
package com.quarinex.album2.uploader.utils

object UploaderConsts {
    private const val BASE_ONLINE_SECRET = "https://media-api.example"

    private const val BASE_ALBUM = "https://album-api.example"

    const val URL_GET_TMP_SECRET = "$BASE_ONLINE_SECRET/picService/getTmpSecret"

    const val URL_UPLOAD_ALBUM_CONTENT = "$BASE_ALBUM/cloud_album/api/c/v1/uploadRes?source=app"

    const val URL_GET_HAS_UPLOAD_RES = "$BASE_ALBUM/album/api/c/v1/getHasUploadResourceName"
}
