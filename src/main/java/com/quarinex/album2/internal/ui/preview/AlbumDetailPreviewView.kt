/*
 * Gives the same media preview as the detail fragment, but as a ConstraintLayout that is built
 * from code with the list, start index and bottom height. Everything is set up from init, so the
 * pager, its adapter and the callbacks are ready when the constructor returns. Page changes, taps
 * and deletes go through the shared SelectionSpec callbacks. @JvmOverloads lets Java callers leave
 * out curIndex and bottomHeight, which then default to 0.
 */
package com.quarinex.album2.internal.ui.preview

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.ui.adapter.EditPreviewPagerAdapter
import com.quarinex.album2.internal.utils.AlbumTrackerUtils
import com.quarinex.album2.listener.OnDetailPreviewActionListener

/**
 * 单图,多图预览view
 */
class AlbumDetailPreviewView @JvmOverloads constructor(context: Context, private val mediaList: List<MediaItem>?, private val curIndex: Int = 0, private val bottomHeight: Int = 0) : ConstraintLayout(context) {

    private val selectionSpec by lazy {
        SelectionSpec.getInstance()
    }
    private var viewPager: ViewPager2? = null
    private var showToolBar = true

    init {
        inflate(context, R.layout.album_fragment_detail_preview, this)
        initView()
    }

    private fun initView() {
        // The pager is looked up only once, even if initView runs again.
        if (viewPager == null) {
            viewPager = findViewById(R.id.view_pager2)
        }
        if (context !is FragmentActivity) return
        viewPager?.let {
            // bottomHeight is passed on to the adapter, which the fragment version does not do.
            it.adapter = EditPreviewPagerAdapter(context as FragmentActivity, mediaList?.toMutableList(), bottomHeight, tapCallBack = { handleWidget() })
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectionSpec.detailCallback?.invoke(position)
            }
        })
        viewPager?.setCurrentItem(curIndex, false)
        // Keeps up to three pages on each side of the current one attached, so nearby pages do not
        // rebind while swiping.
        viewPager?.offscreenPageLimit = 3
        selectionSpec.detailActionCallBack?.invoke(object : OnDetailPreviewActionListener {
            override fun delete(index: Int) {
                val adapter = viewPager?.adapter
                val editPreviewPagerAdapter = adapter as? EditPreviewPagerAdapter
                if ((editPreviewPagerAdapter?.itemSize() ?: 0) > (viewPager?.currentItem ?: 0)) {
                    editPreviewPagerAdapter?.removeAt(index)
                    editPreviewPagerAdapter?.notifyDataSetChanged()
                }
                // This click event is reported on every delete call, even when the guard above
                // skips the removal.
                AlbumTrackerUtils.reportClickEvent("121013828", "200004")
            }
        })
    }

    /**
     * Each tap flips showToolBar and sends the opposite of its old value: true sends false, then
     * false sends true.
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
