/*
 * Loads the picker's album list through a loader and hands the cursor to callbacks. onCreate must
 * run before loadAlbums, because it sets the context, loader manager and callbacks those calls
 * use. onDestroy destroys the loader and drops the callbacks. The inner loader counts matching
 * media rows per bucket in one pass and returns a built cursor whose first row is the all-media
 * album. The selected album position is kept through the saved instance state.
 */
package com.quarinex.album2.internal.model

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.quarinex.album2.internal.entity.Album
import com.quarinex.album2.internal.entity.SelectionSpec
import java.lang.ref.WeakReference

/** Loads the albums (media store buckets, after an "all media" album) for the picker. */
class AlbumCollection : LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Held weakly so the collection does not keep the activity alive; the loader callbacks check
     * it for null.
     */
    private var context: WeakReference<Context>? = null
    private var loaderManager: LoaderManager? = null
    private var callbacks: AlbumCallbacks? = null
    private var currentSelection = 0
    private var loadFinished = false

    fun onCreate(activity: FragmentActivity, callbacks: AlbumCallbacks) {
        context = WeakReference(activity)
        loaderManager = LoaderManager.getInstance(activity)
        this.callbacks = callbacks
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // With no saved state, the Elvis return leaves currentSelection unchanged.
        currentSelection = savedInstanceState?.getInt(STATE_CURRENT_SELECTION) ?: return
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection)
    }

    fun onDestroy() {
        loaderManager?.destroyLoader(LOADER_ID)
        callbacks = null
    }

    fun loadAlbums() {
        // initLoader reuses an existing loader with this id instead of starting a new query.
        loaderManager?.initLoader(LOADER_ID, null, this)
    }

    fun getCurrentSelection() = currentSelection

    fun setStateCurrentSelection(currentSelection: Int) {
        this.currentSelection = currentSelection
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        loadFinished = false
        // The !! throws if the activity has already been collected when the loader is created.
        return AlbumLoader(context?.get()!!)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        // Only the first result after onCreateLoader gets through. Later deliveries, such as a
        // requery after the media store changes, are ignored until a new loader is created.
        if (context?.get() == null || loadFinished) {
            return
        }
        loadFinished = true
        callbacks?.onAlbumLoad(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        callbacks?.onAlbumReset()
    }

    interface AlbumCallbacks {
        fun onAlbumLoad(cursor: Cursor)

        fun onAlbumReset()
    }

    /** One row per bucket holding media of the spec's types, newest cover first; "all" first. */
    private class AlbumLoader(context: Context) : CursorLoader(
        context, MediaStore.Files.getContentUri("external"),
        arrayOf(MediaStore.Files.FileColumns._ID, "bucket_id", MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE),
        AlbumMediaCollection.mediaSelection(), null, MediaStore.MediaColumns.DATE_ADDED + " DESC"
    ) {
        /**
         * Emits bucket_id, display name, cover URI and count, the columns Album.valueOf reads.
         */
        override fun loadInBackground(): Cursor {
            val albums = MatrixCursor(arrayOf("bucket_id", MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, Album.COLUMN_URI, Album.COLUMN_COUNT))
            val buckets = LinkedHashMap<String, Array<Any?>>()
            var allCount = 0L
            var allCover: String? = null
            // use closes the query cursor. A null result leaves only the all row, with count 0 and
            // a null cover.
            super.loadInBackground()?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val mime = cursor.getString(3)
                    // Video MIME types get a video-table URI; every other type, a null MIME
                    // included, gets an images-table URI.
                    val base = if (mime?.startsWith("video") == true) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    val uri = ContentUris.withAppendedId(base, id).toString()
                    // Rows arrive newest first, so the first row gives the all cover and each
                    // bucket's first row gives its cover.
                    if (allCover == null) allCover = uri
                    allCount++
                    val bucketId = cursor.getString(1) ?: continue
                    // LinkedHashMap keeps buckets in the order their newest item appears; rows in
                    // buckets A, B, A give A a count of 2 and B a count of 1, with A listed first.
                    val row = buckets.getOrPut(bucketId) { arrayOf(bucketId, cursor.getString(2), uri, 0L) }
                    row[3] = (row[3] as Long) + 1
                }
            }
            // The all row is added before the buckets, so it sits at position 0.
            albums.addRow(arrayOf(Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, allCover, allCount))
            buckets.values.forEach { albums.addRow(it) }
            return albums
        }
    }

    companion object {
        private const val LOADER_ID = 1
        private const val STATE_CURRENT_SELECTION = "state_current_selection"

        internal fun spec() = SelectionSpec.getInstance()
    }
}
