/*
 * Collects the options of one album request into the shared SelectionSpec and a chosen mode, then
 * launches the matching screen. Construction takes the spec through getCleanInstance, which resets
 * it, so settings from an earlier request are gone. The fluent setters then write either into the
 * spec or into this builder's own preview and cover fields, and the last mode setter called wins.
 * request() reads the mode to pick the activity and extras; requestDetailView builds the detail
 * preview as a view instead.
 */
package com.quarinex.album2

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.ui.cover.AlbumVideoCoverSelectActivity
import com.quarinex.album2.internal.ui.preview.AlbumDetailPreviewView
import com.quarinex.album2.internal.ui.preview.AlbumEditPreviewActivity
import com.quarinex.album2.internal.utils.AlbumConsts
import com.quarinex.album2.ui.KwAlbumMainActivity

/**
 * Builds one album request: picking (the grid), editing or viewing a list, cropping a picture,
 * or choosing a video cover; request() opens it, and the result comes to the callbacks.
 */
class SelectionCreator internal constructor(private val kwAlbum: KwAlbum) {
    /**
     * This is the one shared instance, reset here. A SelectionCreator made later resets the same
     * object this one wrote into.
     */
    private val selectionSpec = SelectionSpec.getCleanInstance()
    private var mode = MODE_SELECT
    private var previewList: List<MediaItem>? = null
    private var previewIndex = 0
    private var previewBottomHeight = 0
    private var coverVideoPath: String? = null

    /**
     * Delegates with mediaTypeExclusive false.
     */
    internal constructor(kwAlbum: KwAlbum, mimeTypes: Set<MimeType>) : this(kwAlbum, mimeTypes, false)

    internal constructor(kwAlbum: KwAlbum, mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean) : this(kwAlbum) {
        selectionSpec.mimeTypeSet = mimeTypes
        selectionSpec.mediaTypeExclusive = mediaTypeExclusive
        // Only these picking constructors set selectMode; the primary constructor leaves it false
        // from reset.
        selectionSpec.selectMode = true
    }

    fun showSingleMediaType(showSingleMediaType: Boolean) = apply { selectionSpec.showSingleMediaType = showSingleMediaType }

    fun maxSelectable(maxSelectable: Int) = apply {
        // require throws IllegalArgumentException for zero or negative limits.
        require(maxSelectable >= 1) { "maxSelectable must be greater than or equal to one" }
        selectionSpec.maxSelectable = maxSelectable
    }

    fun canPreview(canPreview: Boolean) = apply { selectionSpec.canPreview = canPreview }

    fun hideFilter(hideFilter: Boolean) = apply { selectionSpec.hideFilter = hideFilter }

    fun hideQuality(hideQuality: Boolean) = apply { selectionSpec.hideQuality = hideQuality }

    fun mediaForAlbumPublish(forPublish: Boolean) = apply { selectionSpec.mediaSelectForPublish = forPublish }

    fun editResult(result: (List<MediaItem>?) -> Unit) = apply { selectionSpec.resultList = result }

    fun editPreview(itemList: List<MediaItem>?, curIndex: Int) = apply {
        // This only records state; the list and index reach the screen as intent extras when
        // request() runs.
        mode = MODE_EDIT_PREVIEW
        previewList = itemList
        previewIndex = curIndex
    }

    fun detailPreview(itemList: List<MediaItem>?, curIndex: Int, bottomHeight: Int) = apply {
        // requestDetailView reads the list, index and bottom height stored here.
        mode = MODE_DETAIL_PREVIEW
        previewList = itemList
        previewIndex = curIndex
        previewBottomHeight = bottomHeight
    }

    fun detailPreviewPageCallBack(callBack: (Int) -> Unit) = apply { selectionSpec.detailCallback = callBack }

    fun detailPreviewShowWidgetCallBack(callBack: (Boolean) -> Unit) = apply { selectionSpec.detailShowWidgetCallBack = callBack }

    fun imageCrop(aspectX: Int, aspectY: Int, result: ((String) -> Unit)?) = apply {
        selectionSpec.imageCrop = true
        selectionSpec.aspectX = aspectX
        selectionSpec.aspectY = aspectY
        selectionSpec.cropResult = result
        // Cropping forces a single pick and turns preview off, overriding earlier maxSelectable or
        // canPreview calls; a later maxSelectable call sets the limit again.
        selectionSpec.maxSelectable = 1
        selectionSpec.canPreview = false
    }

    fun coverSelect(videoLocalPath: String?) = apply {
        mode = MODE_COVER_SELECT
        coverVideoPath = videoLocalPath
    }

    /** Opens the request's screen from the activity (or fragment) the album was made with. */
    fun request() {
        // With no activity, the request is dropped without any callback.
        val activity = kwAlbum.getActivity() ?: return
        // Only edit preview and cover select get their own screens and extras. Every other mode,
        // MODE_DETAIL_PREVIEW included, opens KwAlbumMainActivity with no extras.
        val intent = when (mode) {
            MODE_EDIT_PREVIEW -> Intent(activity, AlbumEditPreviewActivity::class.java).apply {
                // A null list becomes an empty ArrayList, the concrete type
                // putParcelableArrayListExtra takes.
                putParcelableArrayListExtra(AlbumConsts.EXTRA_EDIT_PREVIEW_MEDIA_LIST, ArrayList(previewList ?: emptyList()))
                putExtra(AlbumConsts.EXTRA_EDIT_PREVIEW_CURRENT_INDEX, previewIndex)
            }
            MODE_COVER_SELECT -> Intent(activity, AlbumVideoCoverSelectActivity::class.java).apply {
                putExtra(AlbumConsts.EXTRA_ALBUM_MEDIA_LOCAL_PATH, coverVideoPath)
            }
            else -> Intent(activity, KwAlbumMainActivity::class.java)
        }
        val fragment = kwAlbum.getFragment()
        // When the album was made with a fragment, the fragment starts the screen.
        if (fragment != null) {
            fragment.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    /** The detail preview as a view to put into the caller's own layout. */
    fun requestDetailView(context: Context): View {
        // Without a prior detailPreview call, the list is null and the index and height are 0.
        return AlbumDetailPreviewView(context, previewList, previewIndex, previewBottomHeight)
    }

    private companion object {
        /**
         * MODE_SELECT is the starting mode.
         */
        const val MODE_SELECT = 0
        const val MODE_EDIT_PREVIEW = 1
        const val MODE_DETAIL_PREVIEW = 2
        const val MODE_COVER_SELECT = 3
    }
}
