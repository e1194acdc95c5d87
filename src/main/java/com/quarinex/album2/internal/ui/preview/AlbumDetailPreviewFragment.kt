/*
 * Shows a swipeable preview of media items in a ViewPager2, built from a list and a start index
 * that are read from the fragment arguments. The shared SelectionSpec connects the pager to
 * outside code. Each page change goes to detailCallback. Taps on a page toggle the widgets through
 * detailShowWidgetCallBack. The fragment gives a delete listener to detailActionCallBack so
 * callers can remove pages. When the context is not a FragmentActivity, no adapter is set and none
 * of these callbacks are wired up.
 */
package com.quarinex.album2.internal.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.ui.adapter.EditPreviewPagerAdapter
import com.quarinex.album2.listener.OnDetailPreviewActionListener
import com.quarinex.component.base.KidBaseFragment

/**
 * 单图,多图预览fragment
 */
class AlbumDetailPreviewFragment : KidBaseFragment() {

    /**
     * The list and index travel in the arguments, so a fragment the system recreates shows them
     * again.
     */
    companion object {
        /**
         * The list is copied into an ArrayList because a Bundle stores parcelable lists only in
         * that type; a null list is stored as null.
         */
        fun newInstance(list: List<MediaItem>?, curIndex: Int): AlbumDetailPreviewFragment {
            val fragment = AlbumDetailPreviewFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("media_list", list?.let { ArrayList(it) })
                putInt("cur_index", curIndex)
            }
            return fragment
        }
    }

    private val selectionSpec by lazy {
        SelectionSpec.getInstance()
    }
    private var viewPager: ViewPager2? = null
    /**
     * Read lazily on first use and null when there are no arguments or no list.
     */
    private val mediaList: List<MediaItem>? by lazy { arguments?.getParcelableArrayList<MediaItem>("media_list") }
    /**
     * True means the widgets are treated as visible, so the first tap asks to hide them.
     */
    private var showToolBar = true
    /**
     * Falls back to page 0 when no arguments were set.
     */
    private val curIndex by lazy { arguments?.getInt("cur_index") ?: 0 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.album_fragment_detail_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.view_pager2)
        // Without a FragmentActivity the adapter cannot be built, so the page, tap and delete
        // callbacks are also skipped.
        if (context !is FragmentActivity) return
        viewPager?.let {
            // toMutableList gives the adapter its own copy, so removals never change the list held
            // in the arguments.
            it.adapter = EditPreviewPagerAdapter(context as FragmentActivity, mediaList?.toMutableList(), tapCallBack = { handleWidget() })
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectionSpec.detailCallback?.invoke(position)
            }
        })
        // Passing false jumps straight to the start page without a scroll animation.
        viewPager?.setCurrentItem(curIndex, false)
        selectionSpec.detailActionCallBack?.invoke(object : OnDetailPreviewActionListener {
            override fun delete(index: Int) {
                val adapter = viewPager?.adapter
                val editPreviewPagerAdapter = adapter as? EditPreviewPagerAdapter
                // An item is removed only while the adapter holds more items than the current page
                // position.
                if ((editPreviewPagerAdapter?.itemSize() ?: 0) > (viewPager?.currentItem ?: 0)) {
                    editPreviewPagerAdapter?.removeAt(index)
                    // Every page is rebound, because the positions after the removed one have
                    // shifted.
                    editPreviewPagerAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * With showToolBar true, a tap sends false and sets the flag to false; the next tap sends true
     * and sets it back.
     */
    private fun handleWidget() {
        if (showToolBar) {
            selectionSpec.detailShowWidgetCallBack?.invoke(false)
        } else {
            selectionSpec.detailShowWidgetCallBack?.invoke(true)
        }
        showToolBar = !showToolBar
    }

}
