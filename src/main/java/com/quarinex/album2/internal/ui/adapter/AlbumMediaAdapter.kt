/*
 * Binds a cursor of media rows to a RecyclerView grid with three kinds of row: a camera capture
 * tile, a media thumbnail, and a date header with a select-all toggle. getItemViewType reads each
 * row through MediaItem.valueOf to pick the kind, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it in. Taps on thumbnails come back through the MediaGrid callbacks,
 * which either pass the item to the media click listener or add or remove it in the shared
 * SelectedItemCollection. Each selection change ends in notifyCheckStateChanged, which rebinds
 * every row and tells the registered CheckStateListener. hasUploadList and selectAllSet are state
 * that binding and the select-all logic both read.
 */
package com.quarinex.album2.internal.ui.adapter

import android.content.Context
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.Album
import com.quarinex.album2.internal.entity.IncapableCause
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.model.SelectedItemCollection
import com.quarinex.album2.internal.ui.widget.AlbumCheckView
import com.quarinex.album2.internal.ui.widget.AlbumDateSelectAllView
import com.quarinex.album2.internal.ui.widget.MediaGrid
import com.quarinex.album2.internal.utils.AlbumTrackerUtils
import com.quarinex.component.exts.showToast
import com.quarinex.component.util.DateUtils

/**
 * Passes null as the starting cursor to the base adapter. Every call on selectedCollection is
 * null-safe, so with no collection the selection taps do nothing. mRecyclerView supplies the
 * layout manager for sizing thumbnails and finding visible rows.
 */
class AlbumMediaAdapter(
    private var selectedCollection: SelectedItemCollection?,
    private var mRecyclerView: RecyclerView?
) : RecyclerViewCursorAdapter<RecyclerView.ViewHolder>(null), MediaGrid.OnMediaGridClickListener {

    /**
     * Called after every selection change made by this adapter, once the rows have already been
     * told to rebind.
     */
    interface CheckStateListener {
        fun onUpdate()
    }

    /**
     * This adapter always passes null for album, and passes position 0 when the tapped holder is
     * null.
     */
    interface OnMediaClickListener {
        fun onMediaClick(album: Album?, item: MediaItem, adapterPosition: Int)
    }

    /**
     * The adapter never stores an implementation of this interface; the capture tile checks
     * whether its view's Context implements it.
     */
    interface OnPhotoCapture {
        fun capture()
    }

    private val selectionSpec: SelectionSpec by lazy {
        SelectionSpec.getInstance()
    }
    private var mCheckStateListener: CheckStateListener? = null
    private var mOnMediaClickListener: OnMediaClickListener? = null
    /**
     * Cached thumbnail size in pixels. Zero means it has not been computed yet; getImageResize
     * fills it once and then reuses it.
     */
    private var mImageResize = 0
    /**
     * Content URI strings. An item counts as uploaded when its getContentUri().toString() equals
     * one of these entries exactly.
     */
    var hasUploadList: List<String> = arrayListOf<String>()
    /**
     * addDate values of the date headers whose select-all is switched on. Binding reads this set
     * to restore each toggle when its row is recycled.
     */
    val selectAllSet: MutableSet<Long> = mutableSetOf<Long>()

    /**
     * Any unknown view type falls back to the media grid layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CAPTURE -> {
                val captureView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.album_photo_capture_item, parent, false)
                val holder = CaptureViewHolder(captureView)
                // The listener is attached once, when the holder is created. If the Context does
                // not implement OnPhotoCapture, the tap is ignored.
                holder.itemView.setOnClickListener { v ->
                    if (v.context is OnPhotoCapture) {
                        (v.context as OnPhotoCapture).capture()
                    }
                }
                holder
            }

            VIEW_TYPE_MEDIA -> {
                val mediaView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.album_media_grid_item, parent, false)
                MediaViewHolder(mediaView)
            }

            VIEW_TYPE_DATE_LINE -> {
                val dateLineViewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.album_media_item_date_line, parent, false)
                DateLineViewHolder(dateLineViewHolder)
            }

            else -> {
                val mediaViewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.album_media_grid_item, parent, false)
                MediaViewHolder(mediaViewHolder)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, cursor: Cursor, position: Int) {
        when (holder) {
            is CaptureViewHolder -> {
                val context: Context = holder.itemView.context
                // If the theme does not define the attribute, the default of 0 gives a fully
                // transparent tint.
                val ta = context.theme.obtainStyledAttributes(
                    intArrayOf(R.attr.capture_textColor)
                )
                val textColor = ta.getColor(0, 0)
                ta.recycle()
                // TextView returns four slots (start/left, top, end/right, bottom), and empty
                // slots are null. That is why the loop skips nulls and the call below indexes 0 to
                // 3.
                val drawables = holder.mHint.compoundDrawables
                val size = drawables.size
                for (i in 0 until size) {
                    val drawable = drawables[i]
                    drawable?.let {
                        // Tinting is done on a mutated copy made from the drawable's constant
                        // state, so the colour filter does not leak to other drawables that share
                        // that state. The bounds are copied because setCompoundDrawables uses each
                        // drawable's existing bounds as they are.
                        val wrappedDrawable: Drawable? =
                            drawable.constantState?.newDrawable()?.mutate()?.apply {
                                setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
                                bounds = drawable.bounds
                            }
                        wrappedDrawable?.let { drawables[i] = it }
                    }
                }
                holder.mHint.setCompoundDrawables(
                    drawables[0],
                    drawables[1],
                    drawables[2],
                    drawables[3]
                )
            }

            is MediaViewHolder -> {
                val item = MediaItem.valueOf(cursor)
                // The uploaded flag is worked out again on every bind, so changes to hasUploadList
                // take effect on the next rebind.
                val uploaded = hasUploadList.any { it == item.getContentUri()?.toString() }
                item.setHasUpload(uploaded)
                val preBindInfo = MediaGrid.PreBindInfo(
                    getImageResize(holder.mMediaGrid.context),
                    selectionSpec.countable,
                    holder
                )
                holder.mMediaGrid.preBindMedia(preBindInfo)
                holder.mMediaGrid.bindMedia(item)
                // The listener is set again on each bind, so recycled holders always report to
                // this adapter.
                holder.mMediaGrid.setOnMediaGridClickListener(this)
                setCheckStatus(item, holder.mMediaGrid)
            }

            is DateLineViewHolder -> {
                val item = MediaItem.valueOf(cursor)
                // A date label is written only for a positive addDate, but the select-all view is
                // bound with the raw value either way.
                if (item.addDate > 0) {
                    holder.tvDate.text = item.dateByChinese
                }
                holder.tvSelectAll.bindDateAdded(
                    item.addDate,
                    selectAllSet.contains(item.addDate)
                ) { selectALl, dateAdded ->
                    checkItemsByDate(dateAdded, selectALl, holder)
                }
            }

            else -> {}
        }
    }

    private class MediaViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The layout root of album_media_grid_item must itself be a MediaGrid, or this cast fails
         * the first time it is read.
         */
        val mMediaGrid: MediaGrid by lazy { itemView as MediaGrid }
    }

    private class CaptureViewHolder(captureView: View) : RecyclerView.ViewHolder(captureView) {
        val mHint: TextView by lazy {
            itemView.findViewById<View>(R.id.hint) as TextView
        }
    }

    private class DateLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDate: TextView by lazy { itemView.findViewById(R.id.tv_date) }
        val tvSelectAll: AlbumDateSelectAllView by lazy {
            itemView.findViewById(
                R.id.tv_select_all
            )
        }
    }

    /**
     * If the day has no image or video rows, it returns before changing selectAllSet, so the
     * toggle's new state is not recorded and no event is reported.
     */
    private fun checkItemsByDate(
        dateAdded: Long,
        selectALl: Boolean,
        holder: RecyclerView.ViewHolder
    ) {
        val dayTimePair = getDayStartAndEndTimePair(dateAdded)
        val selectMediaByDate = getSelectMediaByDate(dayTimePair)
        if (selectMediaByDate.isEmpty()) {
            return
        }
        if (selectALl) {
            selectAllSet.add(dateAdded)
            selectAllByDate(selectMediaByDate, holder)
        } else {
            selectAllSet.remove(dateAdded)
            unselectAllByDate(selectMediaByDate)
        }
        AlbumTrackerUtils.reportClickEvent("121013826", "200002")
    }

    /**
     * Scales seconds to milliseconds for DateUtils, then back. For example, 1700000000 s becomes
     * 1700000000000 ms. Both bounds of the result are divided by 1000, which drops the
     * milliseconds.
     */
    private fun getDayStartAndEndTimePair(dateAdded: Long): Pair<Long, Long> {
        val oneDayStartAndEndTime = DateUtils.getOneDayStartAndEndTime(dateAdded * 1000)
        return Pair(oneDayStartAndEndTime.first / 1000, oneDayStartAndEndTime.second / 1000)
    }

    /**
     * Scans from the first row. Rows that are neither image nor video, such as date lines and the
     * capture tile, are skipped before the date test, so they cannot end the scan early. This
     * moves the adapter's shared cursor.
     */
    private fun getSelectMediaByDate(dayTimePair: Pair<Long, Long>): MutableList<MediaItem> {
        val selectMediaList = mutableListOf<MediaItem>()
        val cursor = cursor
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val item = MediaItem.valueOf(cursor)
                if (item.isImage() || item.isVideo()) {
                    // items are ordered by date, so everything past this day is older
                    if (item.addDate < dayTimePair.first) {
                        break
                    }
                    if (dayTimePair.first <= item.addDate && dayTimePair.second >= item.addDate) {
                        selectMediaList.add(item)
                    }
                }
            } while (cursor.moveToNext())
        }
        // Puts the shared cursor back on its first row once the scan is finished.
        cursor?.moveToFirst()
        return selectMediaList
    }

    /**
     * Only adds items whose checkedNumOf is Int.MIN_VALUE, which is the value updateSelectedItem
     * treats as not yet selected. Uploaded items and items where longVideo() is true are skipped.
     * The first rejection from assertAddSelection, such as a selection limit, stops the whole
     * loop, so the day's later items stay unselected.
     */
    private fun selectAllByDate(itemList: List<MediaItem>, holder: RecyclerView.ViewHolder?) {
        for (item in itemList) {
            if (selectedCollection?.checkedNumOf(item) == Int.MIN_VALUE
                && !(hasUpload(item) || item.longVideo())
            ) {
                if (selectedCollection?.canCheckMedia(
                        holder?.itemView?.context,
                        item,
                        false
                    ) == true
                ) {
                    if (assertAddSelection(holder?.itemView?.context, item)) {
                        selectedCollection?.add(item)
                    } else {
                        break
                    }
                }
            }
        }
        // The tip appears whenever the day contains an uploaded item, even though those items were
        // skipped above.
        if (itemList.any { hasUpload(it) }) {
            holder?.itemView?.context?.let { context ->
                showToast(
                    context,
                    context.getString(R.string.album_select_all_contain_has_upload_media_tip)
                )
            }
        }
        notifyCheckStateChanged()
    }

    private fun hasUpload(item: MediaItem) = hasUploadList.any { uploadedUri ->
        uploadedUri == item.getContentUri().toString()
    }

    private fun unselectAllByDate(itemList: List<MediaItem>) {
        itemList.forEach { item ->
            if (selectedCollection != null && selectedCollection?.isSelected(item) == true) {
                selectedCollection?.remove(item)
            }
        }
        notifyCheckStateChanged()
    }

    /**
     * In countable mode the grid gets the item's number. An unselected item gets Int.MIN_VALUE
     * once the maximum is reached, and otherwise gets its own checkedNumOf value. In plain mode it
     * gets a boolean, and the maximum does not change what is shown.
     */
    private fun setCheckStatus(item: MediaItem, holder: MediaGrid?) {
        if (selectionSpec.countable) {
            val checkedNum = selectedCollection?.checkedNumOf(item) ?: 0
            if (checkedNum > 0) {
                holder?.setCheckedNum(checkedNum)
            } else if (selectedCollection?.maxSelectableReached() == true) {
                holder?.setCheckedNum(Int.MIN_VALUE)
            } else {
                holder?.setCheckedNum(checkedNum)
            }
        } else {
            if (selectedCollection?.isSelected(item) == true) {
                holder?.setChecked(true)
            } else if (selectedCollection?.maxSelectableReached() == true) {
                holder?.setChecked(false)
            } else {
                holder?.setChecked(false)
            }
        }
    }

    /**
     * When previewing is enabled, a thumbnail tap opens the item instead of toggling its
     * selection.
     */
    override fun onThumbnailClicked(
        thumbnail: ImageView,
        item: MediaItem,
        holder: RecyclerView.ViewHolder?
    ) {
        if (selectionSpec.canPreview) {
            mOnMediaClickListener?.onMediaClick(null, item, holder?.adapterPosition ?: 0)
        } else {
            updateSelectedItem(item, holder)
        }
    }

    override fun onCheckViewClicked(
        checkView: AlbumCheckView,
        item: MediaItem,
        holder: RecyclerView.ViewHolder?
    ) {
        updateSelectedItem(item, holder)
    }

    /**
     * In countable mode, a checkedNumOf of Int.MIN_VALUE means the item is unselected, so it tries
     * to add it. Any other value, including the 0 used when the collection is null, takes the
     * remove path. In plain mode, uploaded items are still added but a tip is shown first. The
     * event is reported for every non-null item, whether or not anything changed.
     */
    private fun updateSelectedItem(item: MediaItem?, holder: RecyclerView.ViewHolder?) {
        item ?: return
        if (selectionSpec.countable) {
            if ((selectedCollection?.checkedNumOf(item) ?: 0) == Int.MIN_VALUE) {
                if (assertAddSelection(holder?.itemView?.context, item)) {
                    selectedCollection?.add(item)
                    notifyCheckStateChanged()
                }
            } else {
                selectedCollection?.remove(item)
                notifyCheckStateChanged()
            }
        } else {
            if (selectedCollection != null && selectedCollection?.isSelected(item) == true) {
                selectedCollection?.remove(item)
                notifyCheckStateChanged()
            } else {
                if (selectedCollection?.canCheckMedia(holder?.itemView?.context, item) == true) {
                    if (assertAddSelection(holder?.itemView?.context, item)) {
                        if (item.hasUploaded()) {
                            holder?.itemView?.context?.let {
                                val tip = if (item.isVideo()) {
                                    it.getString(R.string.album_video_has_upload_tip)
                                } else {
                                    it.getString(R.string.album_image_has_upload_tip)
                                }
                                showToast(it, tip)
                            }
                        }
                        selectedCollection?.add(item)
                        notifyCheckStateChanged()
                    }
                }
            }
        }
        AlbumTrackerUtils.reportClickEvent("121013826", "200005")
    }

    /**
     * A full notifyDataSetChanged reruns setCheckStatus on every row, so the numbers on other
     * items update after one is removed.
     */
    private fun notifyCheckStateChanged() {
        notifyDataSetChanged()
        if (mCheckStateListener != null) {
            mCheckStateListener?.onUpdate()
        }
    }

    override fun getItemViewType(position: Int, cursor: Cursor): Int {
        val item = MediaItem.valueOf(cursor)
        return if (item.isCapture()) {
            VIEW_TYPE_CAPTURE
        } else if (item.isDateLine()) {
            VIEW_TYPE_DATE_LINE
        } else {
            VIEW_TYPE_MEDIA
        }
    }

    /**
     * isAcceptable returns a cause when the item is rejected, or null when it is accepted.
     * handleCause is called in both cases. With no collection the cause is null, so the item is
     * accepted.
     */
    private fun assertAddSelection(
        context: Context?, item: MediaItem
    ): Boolean {
        val cause = selectedCollection?.isAcceptable(item)
        IncapableCause.handleCause(context, cause)
        return cause == null
    }

    fun registerCheckStateListener(listener: CheckStateListener?) {
        mCheckStateListener = listener
    }

    fun getSelectCollection(): SelectedItemCollection? {
        return selectedCollection
    }

    fun unregisterCheckStateListener() {
        mCheckStateListener = null
    }

    fun registerOnMediaClickListener(listener: OnMediaClickListener?) {
        mOnMediaClickListener = listener
    }

    fun unregisterOnMediaClickListener() {
        mOnMediaClickListener = null
    }

    /**
     * Updates only the check marks of visible media rows, without a full rebind. When the layout
     * manager is not a GridLayoutManager, both ends fall back to 0 and only position 0 is checked.
     * The shared cursor is left on the last visible row it read.
     */
    fun refreshSelection() {
        val layoutManager: RecyclerView.LayoutManager? = mRecyclerView?.getLayoutManager()
        val layoutManager1 = layoutManager as? GridLayoutManager
        val first: Int = layoutManager1?.findFirstVisibleItemPosition() ?: 0
        val last: Int = layoutManager1?.findLastVisibleItemPosition() ?: 0
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return
        }
        val cursor = cursor
        for (i in first..last) {
            val holder = mRecyclerView?.findViewHolderForAdapterPosition(i)

            // handle holder updating
            if (holder is MediaViewHolder && cursor?.moveToPosition(i) == true) {
                val item = MediaItem.valueOf(cursor)
                setCheckStatus(item, holder.mMediaGrid)
            }
        }
    }

    /**
     * The width left after the gaps between columns is split evenly across the span, then scaled
     * by thumbnailScale. Example: a 1080 px screen, 4 px spacing and 4 spans give 1080 − 12 =
     * 1068, then 1068 / 4 = 267 (integer division), then × 0.5 = 133. A null context returns the
     * cached value, which is 0 before the first computation.
     */
    private fun getImageResize(context: Context?): Int {
        if (context == null) {
            return mImageResize
        }
        if (mImageResize == 0) {
            val layoutManager: RecyclerView.LayoutManager? = mRecyclerView?.getLayoutManager()
            val layoutManager1 = layoutManager as? GridLayoutManager
            val spanCount: Int = layoutManager1?.getSpanCount() ?: 0
            val screenWidth = context.resources.displayMetrics.widthPixels
            val imageGridSpace =
                context.resources.getDimensionPixelSize(R.dimen.album_media_grid_spacing)
            val availableWidth = screenWidth - imageGridSpace * (spanCount - 1)
            mImageResize = (availableWidth / spanCount * (selectionSpec.thumbnailScale)).toInt()
        }
        return mImageResize
    }

    /**
     * Goes through the base class's position-based getItemViewType, which ends up in the cursor
     * overload below.
     */
    fun isTypeDateLine(position: Int): Boolean {
        return getItemViewType(position) == VIEW_TYPE_DATE_LINE
    }

    companion object {
        private const val VIEW_TYPE_CAPTURE = 0x01
        /**
         * Only the media type is public, so callers outside the class can compare against it.
         */
        const val VIEW_TYPE_MEDIA = 0x02
        private const val VIEW_TYPE_DATE_LINE = 0x03
    }
}
