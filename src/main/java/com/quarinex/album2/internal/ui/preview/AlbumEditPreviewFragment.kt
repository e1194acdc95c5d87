/*
 * Shows a pager of media items passed in the arguments, where the user can page through them and
 * delete the current one. The adapter owns the list. updateIndex reads its size for the
 * "page/total" label, the delete handler removes items through it, and sendBackResult hands its
 * remaining items to the SelectionSpec result callback. Both the back button and deleting the last
 * item send that result before finishing the activity.
 */
package com.quarinex.album2.internal.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.ui.adapter.EditPreviewPagerAdapter
import com.quarinex.album2.internal.utils.AlbumTrackerUtils
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.exts.showToast

class AlbumEditPreviewFragment : KidBaseFragment() {
    private var viewPager: ViewPager2? = null
    private var tvCurIndex: TextView? = null
    private var ivBack: ImageView? = null

    companion object {
        fun newInstance(bundle: Bundle?): AlbumEditPreviewFragment {
            val fragment = AlbumEditPreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.album_fragment_edit_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resultList: ArrayList<MediaItem>? = arguments?.getParcelableArrayList<MediaItem>("extra_edit_preview_media_list")
        ivBack = view.findViewById(R.id.iv_back)
        ivBack?.setOnClickListener {
            AlbumTrackerUtils.reportClickEvent("121013796", "200001")
            sendBackResult()
            activity?.finish()
        }
        viewPager = view.findViewById<ViewPager2?>(R.id.view_pager2)?.apply {
            adapter = EditPreviewPagerAdapter(activity as FragmentActivity, resultList)
        }
        viewPager?.offscreenPageLimit = 1
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateIndex(position)
            }
        })
        // Defaults to 0 when there are no arguments or no index, and the jump below is made
        // without a scroll animation.
        val curIndex = arguments?.getInt("extra_edit_preview_current_index", 0) ?: 0
        viewPager?.setCurrentItem(curIndex, false)
        tvCurIndex = view.findViewById(R.id.tv_current_index)
        // tvCurIndex is looked up only after the jump above, so a label update from the page
        // callback before this point finds no view; this call draws the label for the starting
        // page.
        updateIndex(curIndex)
        view.findViewById<ImageView?>(R.id.iv_delete)?.setOnClickListener {
            val adapter = viewPager?.adapter as? EditPreviewPagerAdapter
            // Null when there is no adapter or the position is not below its size, and then the
            // click is only reported.
            val curIndex = viewPager?.currentItem?.takeIf { (adapter?.itemSize() ?: 0) > it }
            if (curIndex != null) {
                // A null result from removeAt shows the failure toast; otherwise the same position
                // now holds the following item, so its label is redrawn.
                if (adapter?.removeAt(curIndex) != null) {
                    updateIndex(curIndex)
                    adapter?.notifyDataSetChanged()
                } else {
                    context?.also {
                        showToast(it, it.getString(R.string.album_edit_remove_fail_tip))
                    }
                }
                // Emptying the list ends the screen, and the empty selection is sent back first.
                if (adapter?.itemSize() == 0) {
                    sendBackResult()
                    activity?.finish()
                }
            }
            AlbumTrackerUtils.reportClickEvent("121013796", "200002")
        }
    }

    /**
     * 更新页码
     */
    private fun updateIndex(curIndex: Int) {
        val adapter: EditPreviewPagerAdapter? = viewPager?.adapter as? EditPreviewPagerAdapter
        // Shows the position plus one, unless that exceeds the count. Deleting the last of three
        // pages leaves position 2 with two items, so the label reads 2/2, not 3/2.
        val curPageNumber = (curIndex + 1).takeIf { it <= (adapter?.itemSize() ?: 0) } ?: curIndex
        tvCurIndex?.text = "$curPageNumber/${adapter?.itemSize()}"
    }

    /**
     * 回傳結果
     */
    fun sendBackResult() {
        val adapter: EditPreviewPagerAdapter? = viewPager?.adapter as? EditPreviewPagerAdapter
        SelectionSpec.instance.resultList?.invoke(adapter?.resultItems())
    }
}
