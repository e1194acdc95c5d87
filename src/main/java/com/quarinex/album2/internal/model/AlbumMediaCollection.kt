/*
 * Runs a media-store query through a LoaderManager loader and hands the resulting cursor to an
 * AlbumMediaCallbacks. onCreate must come first, because it supplies the context and the loader
 * manager; without them load does nothing. load packs its options into a Bundle and restarts the
 * loader. onCreateLoader turns that Bundle into a MediaLoader, which copies the query's rows into
 * an in-memory cursor and inserts capture and date-line rows with the same columns. onDestroy
 * tears the loader down and drops the callbacks.
 */
package com.quarinex.album2.internal.model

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
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Loads the media of one album, newest first, as rows for the grid: an optional capture row,
 * a date-line row before each day (optional) and the media rows; media whose content uri is in
 * the exclude list are left out.
 */
class AlbumMediaCollection(private val callbacks0: AlbumMediaCallbacks?) : LoaderManager.LoaderCallbacks<Cursor> {
    private var context: WeakReference<Context>? = null
    private var loaderManager: LoaderManager? = null
    /**
     * Starts as the constructor's value and is replaced by onCreate; onDestroy sets it to null so
     * later loader results reach no one.
     */
    private var callbacks: AlbumMediaCallbacks? = callbacks0

    fun onCreate(activity: FragmentActivity, callbacks: AlbumMediaCallbacks) {
        context = WeakReference(activity)
        loaderManager = LoaderManager.getInstance(activity)
        this.callbacks = callbacks
    }

    fun onDestroy() {
        loaderManager?.destroyLoader(LOADER_ID)
        callbacks = null
    }

    /** Loads the album's media; withDateLine adds the day rows, excludeUris are skipped. */
    fun load(album: Album?, enableCapture: Boolean, noDateLine: Boolean, excludeUris: ArrayList<String>) {
        val args = Bundle()
        args.putParcelable(ARGS_ALBUM, album)
        args.putBoolean(ARGS_ENABLE_CAPTURE, enableCapture)
        args.putBoolean(ARGS_NO_DATE_LINE, noDateLine)
        args.putStringArrayList(ARGS_EXCLUDE, excludeUris)
        // Starts a fresh load for LOADER_ID with these arguments, replacing the ones the loader
        // had before.
        loaderManager?.restartLoader(LOADER_ID, args, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val album: Album? = args?.getParcelable(ARGS_ALBUM)
        // The !! throws if onCreate was never called or the activity has been collected. Missing
        // arguments fall back to no capture row, date lines on and nothing excluded.
        return MediaLoader(
            context?.get()!!, album,
            args?.getBoolean(ARGS_ENABLE_CAPTURE) == true,
            args?.getBoolean(ARGS_NO_DATE_LINE) == true,
            args?.getStringArrayList(ARGS_EXCLUDE) ?: arrayListOf()
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (context?.get() == null) {
            return
        }
        callbacks?.onAlbumMediaLoad(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        callbacks?.onAlbumMediaReset()
    }

    interface AlbumMediaCallbacks {
        fun onAlbumMediaLoad(cursor: Cursor?)

        fun onAlbumMediaReset()
    }

    private class MediaLoader(
        context: Context, album: Album?, private val enableCapture: Boolean,
        private val noDateLine: Boolean, private val exclude: List<String>
    ) : CursorLoader(
        context, MediaStore.Files.getContentUri("external"), PROJECTION,
        if (album == null || album.isAll) mediaSelection() else mediaSelection() + " AND bucket_id=?",
        if (album == null || album.isAll) null else arrayOf(album.id),
        MediaStore.MediaColumns.DATE_ADDED + " DESC"
    ) {
        override fun loadInBackground(): Cursor {
            val rows = MatrixCursor(PROJECTION)
            if (enableCapture) {
                // The capture row has the id ITEM_ID_CAPTURE and zeros in the numeric columns, so
                // MediaItem.valueOf reads it back with size, date and dimensions of 0.
                rows.addRow(arrayOf<Any?>(MediaItem.ITEM_ID_CAPTURE, "", 0, 0, 0, 0, 0))
            }
            // dayOf is at least the year times 1000, so it never returns -1 and the first kept
            // item always opens a date line when lines are on.
            var lastDay = -1L
            // use closes the store cursor once its rows are copied; the returned MatrixCursor
            // holds the copies.
            super.loadInBackground()?.use { cursor ->
                while (cursor.moveToNext()) {
                    val item = MediaItem.valueOf(cursor)
                    // Excluded items are skipped before the day check, so a day whose items are
                    // all excluded gets no date line.
                    if (exclude.contains(item.contentUri?.toString())) continue
                    val day = dayOf(item.addDate)
                    // The query sorts by DATE_ADDED descending, so one day's items sit together
                    // and a line is written only when the day changes; the line carries that day's
                    // first item's addDate.
                    if (!noDateLine && day != lastDay) {
                        rows.addRow(arrayOf<Any?>(MediaItem.ITEM_ID_DATE_LINE, "", 0, 0, item.addDate, 0, 0))
                    }
                    lastDay = day
                    rows.addRow(arrayOf<Any?>(item.id, item.mimeType, item.size, item.duration, item.addDate, item.width, item.height))
                }
            }
            return rows
        }

        private fun dayOf(seconds: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = seconds * 1000
            // Day-of-year is at most 366, so each day gets its own key: day 45 of year Y gives
            // Y*1000+45. The calendar uses the default time zone.
            return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR)
        }
    }

    companion object {
        private const val LOADER_ID = 2
        private const val ARGS_ALBUM = "args_album"
        private const val ARGS_ENABLE_CAPTURE = "args_enable_capture"
        private const val ARGS_NO_DATE_LINE = "args_no_date_line"
        private const val ARGS_EXCLUDE = "args_exclude"

        private val PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            "duration", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT
        )

        /** The media store rows of the spec's types (pictures, videos or both) that have content. */
        internal fun mediaSelection(): String {
            val spec = SelectionSpec.getInstance()
            val image = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            val video = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            val type = when {
                spec.onlyShowImages() -> image
                spec.onlyShowVideos() -> video
                else -> "($image OR $video)"
            }
            return "$type AND " + MediaStore.MediaColumns.SIZE + ">0"
        }
    }
}
