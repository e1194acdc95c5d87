/*
 * Sets up a grid whose date-line rows span the full width and fills it from an
 * AlbumMediaCollection. Each loaded cursor rebuilds dateIndexList, which the spacing decoration
 * and the root view's date locator read. Loading and the query for already uploaded media both
 * start when the view is created. The names the server returns go to the adapter so it can mark
 * those items, and while the filter is on they are also passed to the loader as content uris to
 * exclude. switchFilter reloads with or without that exclusion.
 */
package com.quarinex.album2.internal.ui

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.Album
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.model.AlbumMediaCollection
import com.quarinex.album2.internal.model.SelectedItemCollection
import com.quarinex.album2.internal.ui.adapter.AlbumMediaAdapter
import com.quarinex.album2.internal.ui.widget.MediaDateLocatorView
import com.quarinex.album2.internal.ui.widget.MediaGridInset
import com.quarinex.album2.internal.ui.widget.MediaSelectionListener
import com.quarinex.album2.internal.ui.widget.MediaSelectionRootView
import com.quarinex.album2.internal.utils.AlbumConsts
import com.quarinex.album2.uploader.service.KwAlbumService
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The media grid of one album, grouped by day with a date line per day, and the date locator
 * beside it. It asks the server which media are already in the cloud album and can hide them.
 */
class MediaSelectionFragment : Fragment(), AlbumMediaCollection.AlbumMediaCallbacks, MediaSelectionListener {
    private val albumMediaCollection = AlbumMediaCollection(null)
    private var recyclerView: RecyclerView? = null
    private var adapter: AlbumMediaAdapter? = null
    private var rootView: MediaSelectionRootView? = null
    private var uploadSet: MutableSet<String>? = null
    private var filterUploaded = false
    /**
     * Each entry holds the date line's adapter position, the number of media rows up to the next
     * line, and the line's addDate in seconds.
     */
    override val dateIndexList = mutableListOf<Triple<Int, Int, Long>>()

    interface SelectionProvider {
        fun provideSelectedItemCollection(): SelectedItemCollection
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.album_fragment_media_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerview)
        rootView = view.findViewById(R.id.root_view)
        // The selection comes from the host activity; if it does not implement SelectionProvider
        // the adapter gets null, and so do the listener registrations below.
        val collection = (activity as? SelectionProvider)?.provideSelectedItemCollection()
        val mediaAdapter = AlbumMediaAdapter(collection, recyclerView)
        adapter = mediaAdapter
        mediaAdapter.registerCheckStateListener(activity as? AlbumMediaAdapter.CheckStateListener)
        mediaAdapter.registerOnMediaClickListener(activity as? AlbumMediaAdapter.OnMediaClickListener)
        val spanCount = AlbumConsts.ALBUM_MEDIA_SELECTION_SPAN_COUNT
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Date lines take all spanCount columns so each day starts a new row; every other
                // row takes one column.
                override fun getSpanSize(position: Int) = if (mediaAdapter.isTypeDateLine(position)) spanCount else 1
            }
        }
        recyclerView?.addItemDecoration(MediaGridInset(spanCount, resources.getDimensionPixelSize(R.dimen.album_media_grid_spacing),
            object : MediaGridInset.DecorationListener {
                // Returns the live list, so the decoration sees the latest load's entries without
                // being re-created.
                override fun getMediaDate(): List<Triple<Int, Int, Long>> = dateIndexList
            }))
        recyclerView?.adapter = mediaAdapter
        rootView?.bindRecyclerView(recyclerView)
        rootView?.bindDateLocatorView(view.findViewById<MediaDateLocatorView>(R.id.date_locator_view))
        rootView?.bindDateIndexList(this)
        activity?.let { albumMediaCollection.onCreate(it, this) }
        loadMedia()
        queryUploaded()
    }

    private fun album(): Album? = arguments?.getParcelable(AlbumConsts.EXTRA_ALBUM)

    private fun loadMedia() {
        val album = album()
        // A capture cell is offered only in the all-media album, and only when the spec enables
        // capture.
        val capture = album?.isAll == true && SelectionSpec.getInstance().capture
        // Until the server answers, uploadSet is null and nothing is excluded, even with the
        // filter on.
        val exclude = if (filterUploaded) ArrayList(uploadSet ?: emptySet<String>()) else ArrayList()
        // Date lines are always requested, since dateIndexList and the locator are built from
        // them.
        albumMediaCollection.load(album, capture, false, exclude)
    }

    /** Asks which of the user's media are already uploaded, to mark them in the grid. */
    private fun queryUploaded() {
        // Without a logged-in account no query is made and the upload marks stay empty.
        val uid = KWInternal.getInstance().authAccount?.uid ?: return
        lifecycleScope.launch {
            val names = try {
                withContext(Dispatchers.IO) {
                    KWServiceGenerator.createService(KwAlbumService::class.java).getHasUploadRes(mapOf("uid" to uid)).data
                }
            } catch (e: Exception) {
                // Any failure counts as no answer: uploadSet becomes null and the adapter's list
                // is emptied.
                null
            }
            uploadSet = names?.toMutableSet()
            adapter?.hasUploadList = names ?: emptyList()
            // Only redraws the grid; the exclude list is read when loadMedia runs, so a new answer
            // affects filtering from the next load on.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onAlbumMediaLoad(cursor: Cursor?) {
        dateIndexList.clear()
        if (cursor != null && cursor.moveToFirst()) {
            var line = -1
            var lineDate = 0L
            var count = 0
            do {
                val item = MediaItem.valueOf(cursor)
                if (item.isDateLine) {
                    // Each new date line closes the previous group. The capture row comes before
                    // the first line and is never counted. For the rows capture, line, media,
                    // media, line, media, the list becomes (1, 2, first date) and (4, 1, second
                    // date).
                    if (line >= 0) dateIndexList.add(Triple(line, count, lineDate))
                    line = cursor.position
                    lineDate = item.addDate
                    count = 0
                } else if (!item.isCapture) {
                    count++
                }
            } while (cursor.moveToNext())
            // The last group has no line after it, so it is closed after the loop.
            if (line >= 0) dateIndexList.add(Triple(line, count, lineDate))
            // Rewinds the cursor before the adapter takes it.
            cursor.moveToFirst()
        }
        adapter?.swapCursor(cursor)
    }

    override fun onAlbumMediaReset() {
        adapter?.swapCursor(null)
    }

    override val pageHeight: Int
        get() = recyclerView?.height ?: 0

    fun refreshMediaGrid() {
        adapter?.notifyDataSetChanged()
    }

    /** Hides (true) or shows again the media already in the cloud album. */
    fun switchFilter(filterUploaded: Boolean) {
        this.filterUploaded = filterUploaded
        loadMedia()
    }

    fun getUploadSet(): Set<String>? = uploadSet

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the loader and drops the callbacks; onViewCreated calls onCreate again if the
        // view is rebuilt.
        albumMediaCollection.onDestroy()
    }

    companion object {
        fun newInstance(album: Album): MediaSelectionFragment {
            return MediaSelectionFragment().apply {
                arguments = Bundle().apply { putParcelable(AlbumConsts.EXTRA_ALBUM, album) }
            }
        }
    }
}
