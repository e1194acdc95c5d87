/*
 * Shows media items in a swipeable ViewPager2 and passes page changes and video play events to an
 * AlbumPagerListener. newInstance sets the listener and the tap callback. The tap callback reaches
 * the adapter only when onViewCreated builds it, so it must be set before the view exists.
 * bindAlbumItems fills the adapter and jumps to the item stored as "extra_item" in the arguments.
 * Called before onViewCreated, it leaves the pager untouched. Binding and the page callback share
 * previousPos to decide which selections are reported.
 */
package com.quarinex.album2.internal.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.ui.adapter.SelectPreviewPagerAdapter
import com.quarinex.component.base.KidBaseFragment

class AlbumSelectPagerFragment : KidBaseFragment() {

    private var viewPager: ViewPager2? = null
    private var tapCallBack: (() -> Unit)? = null
    private var pagerListener: AlbumPagerListener? = null
    /**
     * Index of the last selected page; -1 means no page has been bound or selected yet.
     */
    private var previousPos = -1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.album_fragment_album_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.view_pager2)
        // Play state from any page goes straight to the listener.
        viewPager?.adapter = SelectPreviewPagerAdapter(this, { play -> pagerListener?.onVideoPlay(play) }, tapCallBack)
        viewPager?.offscreenPageLimit = 1
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val adapter = viewPager?.adapter as? SelectPreviewPagerAdapter
                // Only a move from a known page to a different one is reported. With previousPos 2
                // and position 3, the listener gets the item at 3. A selection while previousPos
                // is still -1 is skipped.
                if (previousPos != -1 && previousPos != position) {
                    pagerListener?.onPageSelected(adapter?.getMediaItem(position), position)
                }
                previousPos = position
            }
        })
    }

    fun bindAlbumItems(items: List<MediaItem>?) {
        (viewPager?.adapter as? SelectPreviewPagerAdapter)?.apply {
            addAll(items)
            notifyDataSetChanged()
        }
        val initMediaItem = arguments?.getParcelable<MediaItem>("extra_item")
        var initItemIndex = 0
        items?.let {
            initItemIndex = items.indexOf(initMediaItem)
        }
        viewPager?.setCurrentItem(initItemIndex, false)
        // Recording the start index means the first swipe away from it counts as a change.
        previousPos = initItemIndex
    }

    fun findCurrentItem(): MediaItem? {
        return (viewPager?.adapter as? SelectPreviewPagerAdapter)?.getMediaItem(viewPager?.currentItem ?: 0)
    }

    /**
     * This uses the pager's default animated scroll. If the adapter returns a negative index for
     * the item, the page stays as it is.
     */
    fun switchCurrentPage(item: MediaItem?) {
        (viewPager?.adapter as? SelectPreviewPagerAdapter)?.findItemIndex(item)?.takeIf { it >= 0 }?.let {
            viewPager?.setCurrentItem(it)
        }
    }

    companion object {

        fun newInstance(bundle: Bundle?, pagerListener: AlbumPagerListener?, tapCallBack: (() -> Unit)?): AlbumSelectPagerFragment {
            val fragment = AlbumSelectPagerFragment()
            fragment.arguments = bundle
            fragment.pagerListener = pagerListener
            fragment.tapCallBack = tapCallBack
            return fragment
        }
    }

    interface AlbumPagerListener {
        fun onVideoPlay(play: Boolean)

        fun onPageSelected(item: MediaItem?, position: Int)
    }
}
