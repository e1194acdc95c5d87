/*
 * Backs a ViewPager2 hosted in a KidBaseFragment with its own list of media items. It shows a
 * local-video fragment for videos and an image fragment for everything else. Items are only ever
 * appended through addAll, and findItemIndex maps a chosen item back to its page by contentUri.
 */
package com.quarinex.album2.internal.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.ui.preview.AlbumPreviewImageFragment
import com.quarinex.album2.internal.ui.preview.AlbumPreviewLocalVideoFragment
import com.quarinex.component.base.KidBaseFragment

/**
 * 预览的adapter
 */
class SelectPreviewPagerAdapter(
    fragment: KidBaseFragment,
    private val videoCallBack: ((Boolean) -> Unit)?,
    private val tapCallBack: (() -> Unit)?
) : FragmentStateAdapter(fragment) {

    private val mItems = ArrayList<MediaItem>()

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun createFragment(position: Int): Fragment {
        return if (mItems[position].isVideo)
            AlbumPreviewLocalVideoFragment.newInstance(mItems[position], videoCallBack)
        else
            AlbumPreviewImageFragment.newInstance(mItems[position],tapCallBack)
    }

    fun getMediaItem(position: Int): MediaItem {
        return mItems[position]
    }

    fun addAll(list: List<MediaItem>?) {
        // A null list throws a NullPointerException, and the pager only sees new pages after the
        // caller notifies the adapter.
        mItems.addAll(list!!)
    }

    /**
     * Returns the first page whose contentUri equals the item's, or -1 when the item is null or
     * nothing matches.
     */
    fun findItemIndex(item: MediaItem?): Int {
        if (item != null) {
            for ((index, mItem) in mItems.withIndex()) {
                if (mItem.contentUri == item.contentUri) {
                    return index
                }
            }
        }
        return -1
    }
}
