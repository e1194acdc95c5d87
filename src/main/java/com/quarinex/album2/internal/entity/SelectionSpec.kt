/*
 * Holds every option and result callback of an album request in one shared object, reached through
 * the companion's instance. getCleanInstance runs reset, which puts each field except hasInited
 * back to its declared value. SelectionCreator calls getCleanInstance when a request is built;
 * AlbumCollection reaches the same object through getInstance. The predicates derive display rules
 * from the options.
 */
package com.quarinex.album2.internal.entity

import android.content.pm.ActivityInfo
import com.quarinex.album2.MimeType
import com.quarinex.album2.engine.GlideEngine
import com.quarinex.album2.engine.ImageEngine
import com.quarinex.album2.listener.OnDetailPreviewActionListener
import com.quarinex.album2.listener.OnSelectedListener

/** The settings and result callbacks of the album request in progress (one at a time). */
class SelectionSpec private constructor() {
    /**
     * False only until the first reset, which sets it true.
     */
    var hasInited = false
    var mimeTypeSet: Set<MimeType> = MimeType.ofAll()
    var mediaTypeExclusive = false
    var showSingleMediaType = false
    var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    var countable = false
    var maxSelectable = 1
    var capture = false
    var captureStrategy: CaptureStrategy? = null
    var thumbnailScale = 0.5f
    var imageEngine: ImageEngine? = GlideEngine()
    var canPreview = true
    var hideFilter = false
    var hideQuality = false
    /** Select mode: the grid is open for picking (not a preview or cover request). */
    var selectMode = false
    var mediaSelectForPublish = false
    var imageCrop = false
    var aspectX = 1
    var aspectY = 1
    var cropResult: ((String) -> Unit)? = null
    var resultList: ((List<MediaItem>?) -> Unit)? = null
    var onSelectedListener: OnSelectedListener? = null
    var detailCallback: ((Int) -> Unit)? = null
    var detailActionCallBack: ((OnDetailPreviewActionListener) -> Unit)? = null
    var detailShowWidgetCallBack: ((Boolean) -> Unit)? = null

    /**
     * A crop request forces maxSelectable to 1, so it counts as single selection unless countable
     * is set.
     */
    fun singleSelectionModeEnabled(): Boolean = !countable && maxSelectable == 1

    fun needOrientationRestriction(): Boolean = orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    /**
     * The default set of all types fails both this check and onlyShowVideos, since neither kind
     * contains every type.
     */
    fun onlyShowImages(): Boolean = showSingleMediaType && MimeType.ofImage().containsAll(mimeTypeSet)

    fun onlyShowVideos(): Boolean = showSingleMediaType && MimeType.ofVideo().containsAll(mimeTypeSet)

    /** Back to the defaults for a new request. */
    fun reset() {
        // reset also installs a new GlideEngine, replacing any engine given for the last request,
        // and nulls every callback so none from an earlier request is kept.
        hasInited = true
        mimeTypeSet = MimeType.ofAll()
        mediaTypeExclusive = false
        showSingleMediaType = false
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        countable = false
        maxSelectable = 1
        capture = false
        captureStrategy = null
        thumbnailScale = 0.5f
        imageEngine = GlideEngine()
        canPreview = true
        hideFilter = false
        hideQuality = false
        selectMode = false
        mediaSelectForPublish = false
        imageCrop = false
        aspectX = 1
        aspectY = 1
        cropResult = null
        resultList = null
        onSelectedListener = null
        detailCallback = null
        detailActionCallBack = null
        detailShowWidgetCallBack = null
    }

    companion object {
        /**
         * The single instance; all requests share it.
         */
        @JvmField
        val instance = SelectionSpec()

        @JvmStatic
        fun getInstance(): SelectionSpec = instance

        /** A fresh spec for a new request. */
        @JvmStatic
        fun getCleanInstance(): SelectionSpec = instance.apply { reset() }
    }
}
