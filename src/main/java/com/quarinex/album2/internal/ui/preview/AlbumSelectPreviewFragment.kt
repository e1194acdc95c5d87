/*
 * Shows one album's media in a full-screen pager, with a top panel and a bottom panel for ticking
 * items into a selection and returning it to the calling activity. onCreate restores the
 * selection, starts the album media load and installs the pager child fragment. onAlbumMediaLoad
 * turns the cursor into MediaItems, flags the ones already uploaded and hands them to the pager.
 * Page changes reported through pagerListener refresh the check view, the next button and the
 * strip of selected items. Single taps and video playback slide the panels in and out, and the
 * back and next buttons both write the selection into the activity result, differing only in the
 * apply flag.
 */
package com.quarinex.album2.internal.ui.preview

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.Album
import com.quarinex.album2.internal.entity.IncapableCause
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.model.AlbumMediaCollection
import com.quarinex.album2.internal.model.SelectedItemCollection
import com.quarinex.album2.internal.ui.adapter.AlbumPreviewSelectionAdapter
import com.quarinex.album2.internal.ui.widget.AlbumCheckView
import com.quarinex.album2.internal.utils.AlbumTrackerUtils
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.exts.showToast

class AlbumSelectPreviewFragment : KidBaseFragment(), AlbumMediaCollection.AlbumMediaCallbacks {

    private var viewTopPanel: ConstraintLayout? = null
    private var viewBottomPanel: ConstraintLayout? = null
    private var ivBack: ImageView? = null
    private var albumCheckView: AlbumCheckView? = null
    private var ivHasUpload: ImageView? = null
    private var tvSelectNext: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * True while the panels are on screen. Only onSingleTap flips it, right after starting the
     * matching animation, so it stays in step with what is shown.
     */
    private var showToolBar = true
    /**
     * Content uri strings read from the arguments in onCreate and matched against each loaded
     * item's contentUri.toString().
     */
    private var hasUploadList: List<String>? = null

    /**
     * Null if first read while there is no context; every use goes through ?., so selection
     * actions then do nothing.
     */
    private val selectedCollection: SelectedItemCollection? by lazy {
        context?.let {
            SelectedItemCollection(it)
        }
    }
    private val selectionSpec: SelectionSpec by lazy {
        SelectionSpec.getInstance()
    }
    /**
     * Callbacks are bound in onCreate through the activity, before load is called.
     */
    private val albumMediaCollection = AlbumMediaCollection(null)

    companion object {

        // The bundle becomes the arguments, read here under extra_default_bundle, extra_album,
        // extra_item and extra_has_upload_list, and also passed on whole to the pager fragment.
        fun newInstance(bundle: Bundle?): AlbumSelectPreviewFragment {
            val fragment = AlbumSelectPreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins so a selection made before recreation survives; the default bundle from
        // the arguments is used only on first creation.
        if (savedInstanceState == null) {
            selectedCollection?.onCreate(arguments?.getBundle("extra_default_bundle"))
        } else {
            selectedCollection?.onCreate(savedInstanceState)
        }
        activity?.let {
            albumMediaCollection.onCreate(it, this)
        }
        val album = arguments?.getParcelable<Album>("extra_album")
        // The loaded rows come back through onAlbumMediaLoad, which needs the pager added below to
        // bind them.
        albumMediaCollection.load(album, false, true, ArrayList())

        // The pager is later found by this class-name tag in findPagerFragment and
        // onAlbumMediaLoad, so the three uses must agree; its tap lambda drives onSingleTap.
        val fragment = AlbumSelectPagerFragment.newInstance(arguments, pagerListener) {
            onSingleTap()
        }
        childFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, AlbumSelectPagerFragment::class.java.simpleName)
                .commitAllowingStateLoss()

        hasUploadList = arguments?.getStringArrayList("extra_has_upload_list")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.album_fragment_album_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewTopPanel = view.findViewById(R.id.view_top_panel)
        viewBottomPanel = view.findViewById(R.id.view_bottom_panel)
        ivBack = view.findViewById(R.id.iv_back)
        ivBack?.setOnClickListener {
            AlbumTrackerUtils.reportClickEvent("121013826", "200001")
            // The result is set before finishing so the caller still gets the current selection on
            // back, with apply false.
            sendBackResult(false)
            activity?.finish()
        }
        albumCheckView = view.findViewById(R.id.check_view)
        albumCheckView?.setOnClickListener {
            val item = findPagerFragment()?.findCurrentItem()
            // item is null when no pager is found; checkItem then returns at once.
            if (selectedCollection?.canCheckMedia(context, item) == true) {
                checkItem(item)
                updateSelection(item)
            }
        }
        ivHasUpload = view.findViewById(R.id.iv_has_upload)
        tvSelectNext = view.findViewById(R.id.tv_select_next)
        tvSelectNext?.setOnClickListener {
            AlbumTrackerUtils.reportClickEvent("121013827", "200004")
            sendBackResult(true)
            activity?.finish()
        }
        recyclerView = view.findViewById(R.id.recycler_view)
        // Tapping an entry in the strip makes it the current item and moves the pager to it.
        val adapter = AlbumPreviewSelectionAdapter {
            updateSelection(it)
            findPagerFragment()?.switchCurrentPage(it)
            AlbumTrackerUtils.reportClickEvent("121013827", "200003")
        }
        adapter.selectedCollection = selectedCollection
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        val item = arguments?.getParcelable<MediaItem>("extra_item")
        // onlySet true marks the opened item as current without notifyDataSetChanged.
        updateSelection(item, true)
    }

    override fun onResume() {
        super.onResume()
        AlbumTrackerUtils.reportPageEvent("121013827")
    }

    /**
     * Returns null until the transaction from onCreate has added the pager under its tag.
     */
    private fun findPagerFragment(): AlbumSelectPagerFragment? {
        val fragment = childFragmentManager.findFragmentByTag(AlbumSelectPagerFragment::class.java.simpleName)
        if (fragment is AlbumSelectPagerFragment) {
            return fragment
        }
        return null
    }

    /**
     * Does not finish the activity; the result is set only when the host is a KidBaseActivity.
     */
    fun sendBackResult(apply: Boolean) {
        val intent = Intent()
        intent.putExtra("extra_result_bundle", selectedCollection?.dataWithBundle())
        intent.putExtra("extra_result_apply", apply)
        (activity as? KidBaseActivity)?.setResult(Activity.RESULT_OK, intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so onCreate can restore it from savedInstanceState.
        selectedCollection?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        albumMediaCollection.onDestroy()
    }

    override fun onAlbumMediaLoad(cursor: Cursor?) {
        val items = mutableListOf<MediaItem>()
        // A null cursor skips the loop, leaving items empty, so the method returns without binding
        // the pager or touching the panels.
        while (cursor?.moveToNext() == true) {
            val item = MediaItem.valueOf(cursor)
            // Flag items whose content uri is in the already-uploaded list
            item.setHasUpload(hasUploadList?.contains(item.contentUri.toString()) ?: false)
            items.add(item)
        }
        if (items.isEmpty()) {
            return
        }
        (childFragmentManager.findFragmentByTag(AlbumSelectPagerFragment::class.java.simpleName)
                as? AlbumSelectPagerFragment)?.bindAlbumItems(items)

        // Refreshes for the item the screen was opened with, not for whichever page the pager is
        // on.
        updateInfo(arguments?.getParcelable<MediaItem>("extra_item"))
        updateBottomNextBtn()
    }

    override fun onAlbumMediaReset() {

    }

    /**
     * Toggles the item. If selected, it is removed and the check view gets the same unselected
     * value updateInfo uses. Otherwise it is added only if assertAddSelection accepts it, and an
     * already uploaded item shows a toast but is still added. The next button and the
     * onSelectedListener are then refreshed either way.
     */
    private fun checkItem(item: MediaItem?) {
        item ?: return
        val collection = selectedCollection
        if (collection != null) {
            if (collection.isSelected(item)) {
                collection.remove(item)
                if (selectionSpec.countable) {
                    albumCheckView?.setCheckedNum(Int.MIN_VALUE)
                } else {
                    albumCheckView?.setChecked(false)
                }
            } else {
                if (assertAddSelection(item)) {
                    context?.let {
                        if (item.hasUploaded()) {
                            if (item.isVideo()) {
                                it.showToast(it.getString(R.string.album_video_has_upload_tip))
                            } else {
                                it.showToast(it.getString(R.string.album_image_has_upload_tip))
                            }
                        }
                    }

                    collection.add(item)
                    if (selectionSpec.countable) {
                        albumCheckView?.setCheckedNum(collection.checkedNumOf(item))
                    } else {
                        albumCheckView?.setChecked(true)
                    }
                }
            }
            updateBottomNextBtn()
            // The listener is called only when asListOfUri returns a non-null list.
            collection.asListOfUri()?.let {
                selectionSpec.onSelectedListener?.onSelected(it, collection.asListOfString())
            }
        }
        AlbumTrackerUtils.reportClickEvent("121013827", "200002")
    }

    /**
     * A null cause means the item is acceptable; handleCause gets the cause either way and the
     * result is true only for null.
     */
    private fun assertAddSelection(item: MediaItem): Boolean {
        val cause = selectedCollection?.isAcceptable(item)
        context?.let {
            IncapableCause.handleCause(it, cause)
        }
        return cause == null
    }

    /**
     * Redraws the uploaded badge and check state for one item. In countable mode a selected item
     * shows checkedNumOf, and an unselected one gets Int.MIN_VALUE.
     */
    private fun updateInfo(item: MediaItem?) {
        item ?: return
        if (item.hasUploaded()) {
            ivHasUpload?.show()
        } else {
            ivHasUpload?.gone()
        }
        val collection = selectedCollection
        if (selectionSpec.countable) {
            albumCheckView?.setCheckedNum(if (collection?.isSelected(item) == true) collection.checkedNumOf(item) else Int.MIN_VALUE)
        } else {
            albumCheckView?.setChecked(collection?.isSelected(item) ?: false)
        }
    }

    private fun updateBottomNextBtn() {
        // The label always shows the count. For example, 0 selected gives a disabled button and 2
        // selected an enabled one.
        val count = selectedCollection?.count() ?: 0
        tvSelectNext?.text = getString(R.string.album_next_step_format, count)
        if (count == 0) {
            tvSelectNext?.isEnabled = false
        } else if (count == 1 && selectionSpec.singleSelectionModeEnabled()) {
            tvSelectNext?.isEnabled = true
        } else {
            tvSelectNext?.isEnabled = true
        }
    }

    /**
     * The strip is visible only while at least one item is selected. currentMediaItem is set on
     * the adapter, and unless onlySet is true the whole list is rebound.
     */
    private fun updateSelection(item: MediaItem?, onlySet: Boolean? = false) {
        if ((selectedCollection?.count() ?: 0) > 0) {
            recyclerView?.show()
        } else {
            recyclerView?.gone()
        }
        (recyclerView?.adapter as? AlbumPreviewSelectionAdapter)?.currentMediaItem = item
        if (onlySet == false) {
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * On a page change, a non-video page while the panels are hidden brings them back through
     * onSingleTap.
     */
    private val pagerListener = object : AlbumSelectPagerFragment.AlbumPagerListener {
        override fun onPageSelected(item: MediaItem?, position: Int) {
            updateInfo(item)
            updateBottomNextBtn()
            updateSelection(item)
            if (item != null && !item.isVideo() && !showToolBar) {
                onSingleTap()
            }
        }

        // Starting playback with the panels shown hides them, and stopping with them hidden shows
        // them; the other two cases leave them as they are.
        override fun onVideoPlay(play: Boolean) {
            if (play && showToolBar) {
                onSingleTap()
            } else if (!play && !showToolBar) {
                onSingleTap()
            }
        }
    }

    fun onSingleTap() {
        if (showToolBar) {
            collapseToolBar()
        } else {
            expandToolBar()
        }
        showToolBar = !showToolBar
    }

    /**
     * Returns both panels to their laid-out positions over 300 ms.
     */
    private fun expandToolBar() {
        viewTopPanel?.animate()
                ?.translationY(0f)
                ?.setDuration(300)
                ?.start()
        viewBottomPanel?.animate()
                ?.translationY(0f)
                ?.setDuration(300)
                ?.start()
    }

    /**
     * The top panel moves up by its measured height less one pixel and the bottom panel moves down
     * by its full height. For example, a 120 px top panel goes to -119. Before layout the measured
     * height is 0, so nothing moves.
     */
    private fun collapseToolBar() {
        viewTopPanel?.animate()
                ?.translationY(-(viewTopPanel?.measuredHeight?.toFloat() ?: 0f) + 1f)
                ?.setDuration(300)
                ?.start()
        viewBottomPanel?.animate()
                ?.translationY(viewBottomPanel?.measuredHeight?.toFloat() ?: 0f)
                ?.setDuration(300)
                ?.start()
    }
}
