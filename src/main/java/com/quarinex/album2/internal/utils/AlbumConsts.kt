/*
 * Collects shared string keys, request codes and media-quality settings for the album module in
 * one object. Its one method, needCompress, reads the stored quality through PreferencesUtil.
 */
package com.quarinex.album2.internal.utils

import android.content.Context
import com.quarinex.component.internal.KWInternal

object AlbumConsts {

    const val EXTRA_RESULT_SELECTION = "extra_result_selection"
    const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"
    const val EXTRA_RESULT_APPLY = "extra_result_apply"
    const val EXTRA_RESULT_BUNDLE = "extra_result_bundle"
    const val EXTRA_DEFAULT_BUNDLE = "extra_default_bundle"
    const val EXTRA_IGNORE_NETWORK_HINT = "extra_ignore_network_hint"
    const val EXTRA_HAS_UPLOAD_LIST = "extra_has_upload_list"//是否有上传记录
    const val EXTRA_ALBUM = "extra_album"
    const val EXTRA_ALBUM_MEDIA_SELECTED = "extra_album_media_selected"
    const val EXTRA_ALBUM_MEDIA_LOCAL_PATH = "extra_album_media_local_path"
    const val EXTRA_EDIT_PREVIEW_MEDIA_LIST = "extra_edit_preview_media_list"
    const val EXTRA_EDIT_PREVIEW_CURRENT_INDEX = "extra_edit_preview_current_index"
    const val EXTRA_ITEM = "extra_item"
    const val EXTRA_ALBUM_FILE_PROVIDER = ".kwalbum.fileprovider"

    /**
     * The four request codes (23–26) are distinct, so a result callback can tell capture, preview,
     * video recording and crop results apart.
     */
    const val REQUEST_CODE_CAPTURE = 24
    const val REQUEST_CODE_PREVIEW = 23
    const val REQUEST_CODE_RECORD_VIDEO = 25
    const val REQUEST_CODE_CROP_IMAGE = 26

    const val KEY_ALBUM_MEDIA_QUALITY = "key_album_media_quality"
    /**
     * HIGH and ORIGIN are the two values stored under KEY_ALBUM_MEDIA_QUALITY. ORIGIN is the
     * default when nothing is stored.
     */
    const val ALBUM_MEDIA_QUALITY_HIGH = 1
    const val ALBUM_MEDIA_QUALITY_ORIGIN = 2
    const val IMAGE_COMPRESS_SIZE_THRESHOLD = 3
    const val DEFAULT_COMPRESS_RATE = 80
    const val ALBUM_MEDIA_SELECTION_SPAN_COUNT = 3 //每行数
    const val DEFAULT_COMPRESS_RATE_ORIGINAL = 80

    /**
     * Returns true only when the stored quality is HIGH (1). If there is no KWInternal instance or
     * context, getMediaQuality falls back to ORIGIN (2), so the result is false.
     */
    fun needCompress(): Boolean {
        return PreferencesUtil.getMediaQuality(KWInternal.getInstance()?.appProxy?.kwGetContext()) == ALBUM_MEDIA_QUALITY_HIGH
    }

}
