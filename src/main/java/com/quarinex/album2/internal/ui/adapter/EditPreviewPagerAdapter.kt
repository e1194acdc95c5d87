/*
 * Feeds a ViewPager2 with one preview fragment per media item, choosing a web-video, local-video
 * or image fragment by item type. Stable ids come from a hash of the item's url, localPath or uri.
 * containsItem checks those ids so FragmentStateAdapter can drop fragments for items removed
 * through removeAt. The caller must notify the adapter after each removal.
 */
package com.quarinex.album2.internal.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.ui.preview.AlbumPreviewImageFragment
import com.quarinex.album2.internal.ui.preview.AlbumPreviewLocalVideoFragment
import com.quarinex.album2.internal.ui.preview.AlbumPreviewWebVideoFragment

/**
 * 相册预览的adapter
 */
class EditPreviewPagerAdapter(
    fragmentActivity: FragmentActivity,
    var mediaItems: MutableList<MediaItem>?,
    private val bottomHeight: Int = 0,
    private val tapCallBack: (() -> Unit)? = null
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemId(position: Int): Long {
        val item = mediaItems?.get(position)
        // The id comes from the first usable field, in this order: a non-empty url, then a
        // non-blank localPath, then uri. A null uri hashes to 0, and items with equal strings
        // share an id.
        return if (!item?.url.isNullOrEmpty()) item?.url.hashCode().toLong()
        else if (!item?.localPath.isNullOrBlank()) item?.localPath.hashCode().toLong()
        else return item?.uri.hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        // Each call scans the whole list and recomputes every id, so it costs one getItemId per
        // item.
        for (i in 0 until itemCount) {
            if (getItemId(i) == itemId) return true
        }
        return false
    }

    override fun getItemCount(): Int {
        return mediaItems?.size ?:0
    }

    override fun createFragment(position: Int): Fragment {
        val item = mediaItems?.get(position)
        // Web video is checked before isVideo, so an item flagged as both gets the web-video
        // fragment, while a null item falls through to the image fragment.
        return if (item != null && item.isWebVideo) AlbumPreviewWebVideoFragment.newInstance(item,bottomHeight)
        else if (item != null && item.isVideo) AlbumPreviewLocalVideoFragment.newInstance(item,null,true)
        else AlbumPreviewImageFragment.newInstance(item,tapCallBack)
    }

    fun resultItems(): MutableList<MediaItem>? {
        return mediaItems
    }

    fun removeAt(index : Int): MediaItem? {
        return mediaItems?.removeAt(index)
    }

    fun itemSize() : Int {
        return mediaItems?.size ?:0
    }
}
