/*
 * Keeps the selected media as date groups in one shared instance and reshapes them for callers.
 * mediaSelected sorts items newest first, buckets them by getAddDate() and carries over modifyDate
 * from earlier groups with the same createDate. Later calls edit, trim or delete within those
 * groups by index. Several methods turn group data into Gson JSON under a single "data" key. Image
 * paths resolve on the main thread, while video covers are extracted on IO, stored on the item and
 * then reported on main.
 */
package com.quarinex.album2.internal.entity

import android.content.Context
import android.text.format.DateUtils
import com.google.gson.Gson
import com.quarinex.album2.internal.event.AlbumEditDeleteEvent
import com.quarinex.album2.internal.utils.MediaUtils
import com.quarinex.album2.internal.utils.PathUtils
import com.quarinex.component.eventbus.Events
import com.quarinex.component.exts.launchSafety
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so getInstance is the only way to reach the shared instance.
 */
class MediaSelectionManager private constructor() {

    private val groupItems = mutableListOf<MediaItemGroup>()

    val mediaGroup: List<MediaItemGroup>
        get() = groupItems

    fun mediaSelected(mediaItems: List<MediaItem>?) {
        val groupMediaList = mutableListOf<MediaItemGroup>()
        mediaItems?.sortedByDescending {
            it.addDate
        }?.groupBy {
            it.getAddDate()
        }?.forEach {
            groupMediaList.add(MediaItemGroup(it.key, it.key, it.value.toMutableList()))
        }

        // keep the modify date of groups that were already selected
        groupMediaList.forEach { group ->
            groupItems.find { it.createDate == group.createDate }?.let {
                group.modifyDate = it.modifyDate
            }
        }

        // The old list is replaced only after the lookup above, because that lookup reads the
        // previous groups; clearing first would lose every carried modify date.
        groupItems.clear()
        groupItems.addAll(groupMediaList)
    }

    /**
     * No bounds check here, so an out-of-range index throws, unlike updateMediaModifyDate.
     */
    fun queryMediaByGroupIndex(groupIndex: Int) = groupItems[groupIndex].itemList

    fun updateMediaByGroup(groupIndex: Int, mediaItems: MutableList<MediaItem>) {
        groupItems[groupIndex].itemList = mediaItems
    }

    fun updateMediaModifyDate(groupIndex: Int, modifyDate: String) {
        if (groupItems.size > groupIndex) {
            groupItems[groupIndex].modifyDate = modifyDate
        }
    }

    fun updateMediaData(mediaItems: MutableList<MediaItem>) {
        // Items are matched by URI string; a null contentUri becomes null, so a null-URI item is
        // kept whenever any incoming item also has a null URI.
        val validStrIds = mediaItems.map { it.contentUri?.toString() }

        groupItems.forEach {
            it.itemList.removeAll { item ->
                !validStrIds.contains(item.contentUri?.toString())
            }
        }

        // Groups emptied by the filter are dropped, which shifts the index of every later group.
        groupItems.removeAll {
            it.itemList.isEmpty()
        }
    }

    /**
     * As a side effect, each group's modifyDate is written onto its items before the items are
     * appended in group order.
     */
    fun getMediaList() = mutableListOf<MediaItem>().also {
        groupItems.forEach { group ->
            group.itemList.forEach { media ->
                media.modifyDate = group.modifyDate
            }
            it.addAll(group.itemList)
        }
    }

    /**
     * Counts the media items in the groups before secIndex; secIndex equal to the group count
     * returns the total, and a larger one returns 0.
     */
    fun getMediaSizeBeforeIndex(secIndex: Int) = if (groupItems.size >= secIndex) {
        // With group sizes [3, 2], secIndex 1 gives 3 and secIndex 2 gives 5.
        groupItems.subList(0, secIndex).sumOf {
            it.itemList.size
        }
    } else {
        0
    }

    fun getMediaCreateDateStr(): String {
        val gson = Gson()
        val params = mutableMapOf<String, List<String>>()
        // The result looks like {"data":["d1","d2"]}, with dates in group order.
        val dateArr = groupItems.map { it.createDate }
        params["data"] = dateArr

        return gson.toJson(params)
    }

    fun getMediaModifyDateStr(): String {
        val gson = Gson()
        val params = mutableMapOf<String, List<String>>()
        val dateArr = groupItems.map { it.modifyDate }
        params["data"] = dateArr

        return gson.toJson(params)
    }

    fun formatGroupCount() = mutableListOf<Map<String, String>>().run {
        groupItems.forEach {
            // Groups of 3 and 1 items give {"data":[{"count":"3"},{"count":"1"}]}, with counts as
            // strings.
            add(mutableMapOf("count" to it.itemList.size.toString()))
        }
        mutableMapOf("data" to this)
    }.let {
        Gson().toJson(it)
    }

    fun formatGroupMediaDesc(groupIndex: Int) = mutableListOf<Map<String, String>>().run {
        groupItems[groupIndex].itemList.forEach {
            if (it.isVideo()) {
                // The duration is divided by 1000 because formatElapsedTime takes seconds, so
                // 75000 becomes "01:15".
                add(mutableMapOf("mediaType" to "1", "videoDuration" to DateUtils.formatElapsedTime(it.duration/1000)))
            } else {
                add(mutableMapOf("mediaType" to "0"))
            }
        }

        mutableMapOf("data" to this)
    }.let {
        Gson().toJson(it)
    }

    fun deleteSpecialItem(groupIndex: Int, mediaIndex: Int) {
        if (groupItems.size > groupIndex && groupItems[groupIndex].itemList.size > mediaIndex) {
            groupItems[groupIndex].itemList.removeAt(mediaIndex)

            if (groupItems[groupIndex].itemList.isEmpty()) {
                // Removing an emptied group shifts later group indexes down by one, so callers
                // holding indexes must refresh.
                groupItems.removeAt(groupIndex)
            }

            // The event is posted only when an item was actually removed.
            Events.post(AlbumEditDeleteEvent())
        }
    }

    fun formatMediaPath(context: Context, groupIndex: Int, mediaIndex: Int, callback: ((path: String?) -> Unit)?) {
        if (groupItems.size > groupIndex && groupItems[groupIndex].itemList.size > mediaIndex) {
            val media = groupItems[groupIndex].itemList[mediaIndex]

            if (media.isVideo()) {
                getVideoCoverPath(context, groupIndex, mediaIndex, callback)
            } else {
                // The image path lookup itself runs inside this main-thread coroutine.
                CoroutineScope(Dispatchers.Main).launchSafety {
                    callback?.invoke(PathUtils.getPath(context, media.contentUri))
                }
            }
        } else {
            // Out-of-range indexes answer null right away on the caller's thread.
            callback?.invoke(null)
        }
    }

    private fun getVideoCoverPath(context: Context, groupIndex: Int, mediaIndex: Int, callback: ((path: String?) -> Unit)?) {
        if (groupItems.size > groupIndex && groupItems[groupIndex].itemList.size > mediaIndex) {
            // The item is taken once before the IO step, so later list changes do not redirect
            // the cover to another item.
            val media = groupItems[groupIndex].itemList[mediaIndex]
            // This scope is not tied to any caller lifecycle; coverPath stays null when no frame
            // is returned.
            CoroutineScope(SupervisorJob()).launchSafety {
                val coverPath = withContext(Dispatchers.IO) {
                    MediaUtils.getVideoSpecialFrameByUri(context, media.contentUri)
                        ?.let { bmp ->
                            MediaUtils.saveBmpToFile(context, bmp)
                        }
                }

                CoroutineScope(Dispatchers.Main).launchSafety {
                    // The cover is set before the callback, so the callback already sees the
                    // updated item.
                    media.cover = coverPath

                    callback?.invoke(coverPath)
                }
            }
        }
    }

    companion object {
        /**
         * The instance is created on the first getInstance call, and synchronized initialization
         * keeps that to one object across threads.
         */
        private val manager: MediaSelectionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MediaSelectionManager()
        }

        fun getInstance() = manager
    }
}
