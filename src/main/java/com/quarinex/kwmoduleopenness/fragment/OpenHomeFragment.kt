/*
 * Shows the open-platform home page as one outer RecyclerView whose sections are built from the
 * view model's module list, with a header search bar, a store row, a pinned tab section and a
 * back-to-top button. onCreate asks for the shop, onViewCreated wires spacing, scroll tracking,
 * paging and the empty view, and onActivityCreated registers the LiveData observers that rebuild
 * the sections on each data emission. The activity-scoped view model and the cached store code and
 * name are the shared state. The header is always the first section, which lets the search-state
 * helpers reach it at adapter position 0.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenHomeBannerAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHomeChannelAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHomeHeaderAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHomeMemberAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHomeNewBroadcastAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHomeNewChannelAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHomeShortCutsAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHomeStoreAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHomeTabAdapter
import com.quarinex.kwmoduleopenness.model.OpenHomeData
import com.quarinex.kwmoduleopenness.util.KwOpenFragmentPopWindowUtil
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.view.OpenOuterRecyclerView
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.collections.mutableMapOf
import kotlin.math.max
import kotlin.Triple

class OpenHomeFragment : KidBaseFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance; lazy
     * evaluates once, so whatever the first access returns is kept for the fragment's life.
     */
    internal val homeViewModel by lazy { activity?.let { ViewModelProvider(it).get(OpenHomeViewModel::class.java) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists; the store result comes back through storeCodeLiveData,
        // which bindSearchType observes later.
        homeViewModel?.queryShop()
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, so coming back from the search page or the store selector is
        // tracked again.
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("121011604").postPageEvent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.open_fragment_home2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top gaps: header and store get none, the tab section gets dp5 and every other section
        // dp10. If no holder is found for the child, the else branch applies and the gap is dp10.
        requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val holder = parent.findViewHolderForLayoutPosition(parent.getChildLayoutPosition(view))
                if (holder is OpenHomeHeaderAdapter.HeaderViewHolder) {
                    outRect.set(0, 0, 0, 0)
                } else if (holder is OpenHomeStoreAdapter.HomeStoreHolder) {
                    outRect.set(0, 0, 0, 0)
                } else if (holder is OpenHomeTabAdapter.TabViewHolder) {
                    outRect.set(0, homeViewModel?.dp5 ?: 0, 0, 0)
                } else {
                    outRect.set(0, homeViewModel?.dp10 ?: 0, 0, 0)
                }
            }
        })
        requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While no layout manager is set, lastPosition is null, the holder is null and the
                // tab counts as not at the top.
                val lastPosition = (recyclerView.layoutManager as VirtualLayoutManager?)?.findLastVisibleItemPosition()
                val holder = if (lastPosition != null) recyclerView.findViewHolderForAdapterPosition(lastPosition) else null
                var isAtTop = false
                var top = Int.MAX_VALUE
                // Only measured when the tab section is the last visible item. A top of 0 or 1
                // pixel counts as pinned, so top 0 gives true and top 240 gives false. In every
                // other case top stays Int.MAX_VALUE.
                if (holder is OpenHomeTabAdapter.TabViewHolder) {
                    isAtTop = holder.itemView.top <= 1
                    top = holder.itemView.top
                }
                // Both values go to the view model on every scroll event, even when they have not
                // changed.
                homeViewModel?.updateTabAtTop(isAtTop)
                homeViewModel?.updateTabTopPixel(top)
                requireView().findViewById<ImageView>(R.id.open_iv_top).visibility = if (isAtTop) View.VISIBLE else View.GONE
            }
        })
        // The refresh layout drives paging here. A load error switches the empty view to its error
        // state, which shows retry, and retry re-runs a full refresh.
        val fetcher = PagedListFetcher(requireView().findViewById<SmartRefreshLayout>(R.id.open_refresh_layout), lifecycle = lifecycle, scope = lifecycleScope) { _, moreCallback ->
            homeViewModel?.queryHomeData(moreCallback, errorCallback = {
                requireView().findViewById<OpenEmptyView?>(R.id.open_view_empty)?.setViewState(OpenEmptyView.STATE_ERROR)
            })
        }
        requireView().findViewById<OpenEmptyView>(R.id.open_view_empty).apply {
            attach(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view), lifecycle, retryCallback = { fetcher.onRefresh() })
        }
        // The button scrolls the outer list to its start and resets the tab's inner lists.
        requireView().findViewById<ImageView>(R.id.open_iv_top).setOnClickListener { scroll2Target(true) }
    }

    /**
     * True targets index 0 and false the last item. max guards an empty adapter, where itemCount 0
     * would give -1 and becomes 0.
     */
    private fun scroll2Target(isTabAtTop: Boolean) {
        requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view)?.adapter?.let { adapter ->
            val index = if (isTabAtTop) 0 else adapter.itemCount - 1
            requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).smoothScrollToPosition(max(0, index))
        }

        if (isTabAtTop) {
            // The tab section's pager is found by tag; if it is not in the hierarchy the value is
            // null and nothing is reset.
            resetChildView(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).findViewWithTag("tag_tab"))
        }
    }

    //body滑到顶部，需要将页面也滚回去
    private fun resetChildView(vp: ViewPager?) {
        // Jumps without animation, and reaches every RecyclerView under the pager, including pages
        // kept as children but not on screen.
        vp?.let { view ->
            fetchChildViews(view).filterIsInstance<RecyclerView>().forEach {
                it.scrollToPosition(0)
            }
        }
    }

    /**
     * Post-order walk: children are added before their parent and the root comes last. For a pager
     * holding a FrameLayout with one RecyclerView, the list is the RecyclerView's children, then
     * the RecyclerView, the FrameLayout and the pager.
     */
    private fun fetchChildViews(root: View): List<View> = mutableListOf<View>().apply { fetchChildViews(root, this) }

    private fun fetchChildViews(root: View, views: MutableList<View>) {
        if (root is ViewGroup) {
            val count = root.childCount
            for (i in 0 until count) {
                val child = root.getChildAt(i)
                fetchChildViews(child, views)
            }
        }
        views.add(root)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner, so they are dropped when the view is destroyed and
        // re-added for a new view.
        initObserver()
    }

    private fun initObserver() {
        bindSearchType()

        // Each emission builds a new layout manager and DelegateAdapter and replaces the old ones
        // instead of updating them.
        homeViewModel?.homeModuleLiveData?.observe(viewLifecycleOwner, object : Observer<OpenHomeData> {
            override fun onChanged(t: OpenHomeData) {
                // With a null module list nothing is rebuilt and only the empty view state below
                // is updated.
                t.homeModuleModels?.let { list ->
                    val layoutManager = VirtualLayoutManager(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).context)
                    val delegateAdapter = DelegateAdapter(layoutManager)
                    requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).layoutManager = layoutManager
                    requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).adapter = delegateAdapter

                    //顺序即为展示顺序
                    val adapters = mutableListOf<DelegateAdapter.Adapter<out RecyclerView.ViewHolder>>()

                    //头部
                    adapters.add(OpenHomeHeaderAdapter(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).context, list.firstOrNull { it.moduleStyle == "101" }, this@OpenHomeFragment::openSearch, this@OpenHomeFragment::showSearchTypePopup))

                    //门店
                    adapters.add(OpenHomeStoreAdapter(homeViewModel?.storeCodeLiveData, viewLifecycleOwner))

                    //菜单
                    list.firstOrNull { it.moduleStyle == OpenConstants.HOME_MODULE_SHORTCUT }?.let {
                        // Shortcuts, new broadcast and new channel each use only the first
                        // matching module, and get no section when none matches.
                        adapters.add(OpenHomeShortCutsAdapter(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).context, it, t.homeBroadcastRespModel))
                    }

                    //新人直播
                    list.firstOrNull { it.moduleStyle == OpenConstants.HOME_MODULE_NEW_BROADCAST }?.let {
                        adapters.add(OpenHomeNewBroadcastAdapter(it))
                    }

                    //新人频道
                    list.firstOrNull { it.moduleStyle == OpenConstants.HOME_MODULE_NEW_CHANNEL }?.let {
                        adapters.add(OpenHomeNewChannelAdapter(it))
                    }

                    //banner
                    var bannerAdapter: OpenHomeBannerAdapter? = null

                    // Every member and channel module adds its own section in list order. A later
                    // banner module overwrites an earlier one, so with two banners only the second
                    // is shown.
                    list.forEach { model ->
                        when (model.moduleStyle) {
                            OpenConstants.HOME_MODULE_MEMBER -> {
                                adapters.add(OpenHomeMemberAdapter(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).context, model))
                            }
                            OpenConstants.HOME_MODULE_BANNER -> {
                                bannerAdapter = OpenHomeBannerAdapter(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).context, childFragmentManager, model)
                            }
                            OpenConstants.HOME_MODULE_CHANNEL -> {
                                adapters.add(OpenHomeChannelAdapter(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).context, model))
                            }
                        }
                    }

                    //注意banner顺序在tab之前
                    bannerAdapter?.let {
                        // The banner is appended after all member and channel sections, wherever
                        // it appeared in the list.
                        adapters.add(it)
                    }

                    //tab
                    list.firstOrNull { it.moduleStyle == OpenConstants.HOME_MODULE_TAB }?.let {

                        // Kept last so the scroll listener can find it as the last visible item;
                        // only the first tab module is used.
                        adapters.add(OpenHomeTabAdapter(requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view).context, this@OpenHomeFragment, childFragmentManager, it))
                    }

                    // All sections are handed over in one call, and their order in the list is
                    // their display order.
                    delegateAdapter.setAdapters(adapters)
                }
                requireView().findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(if (t.homeModuleModels?.isNotEmpty() == true) OpenEmptyView.STATE_EMPTY else OpenEmptyView.STATE_FULL)
            }
        })
    }

    private fun openSearch() {
        // A value of 1 means online; any other value, null included, goes to the offline search
        // with the cached store code and name.
        val name = if (homeViewModel?.searchLiveData?.value == 1) {
            OpenConstants.openCmdOrH5(context, OpenConstants.PRODUCT_SEARCH)
            getString(R.string.open_text_online)
        } else {
            OpenConstants.openCmdOrH5(context, String.format(OpenConstants.PRODUCT_SEARCH_OFFLINE, mStoreCode, mStoreName))
            getString(R.string.open_text_offline)
        }
        // The chosen label is sent as the click's name parameter.
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("121011604").setBlockId("200002").setPositionParam(mutableMapOf<String, String>().apply {
            put("name", name)
        }).postClickEvent()
    }

    private fun showSearchTypePopup(target: View) {
        // The arrow points up while the popup is open and turns back on dismiss. The popup gets
        // the current online flag, and a choice goes to updateSearchType.
        updateSearchState(rotation = 180f)
        KwOpenFragmentPopWindowUtil.showTypeSelectPopWindow(target, homeViewModel?.searchLiveData?.value == 1, dismissCallback = {
            updateSearchState(rotation = 0f)
        }, callback = {
            updateSearchType(it)
        })

        KWInternal.getInstance().moduleTracker?.beginTracker()?.setBizType("006")?.setPageId("121011604")?.setBlockId("200027")?.postClickEvent()
    }

    private fun updateSearchType(online: Boolean) {
        if (!online && TextUtils.isEmpty(mStoreCode)) {
            // Choosing offline with no store code opens the store selector instead of switching.
            OpenConstants.openCmdOrH5(context, String.format("https://w.example/store/store-selector?entityId=%s&back=2", "0000"))
            // Waits for the pause caused by opening the selector, then runs once on the next
            // resume after it returns.
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // Other events are ignored until the first pause, and removing the observer
                    // keeps it to that one pause.
                    if (event != Lifecycle.Event.ON_PAUSE) return
                    source.lifecycle.removeObserver(this)
                    lifecycleScope.launchWhenResumed {
                        val offlineCode = homeViewModel?.storeCodeLiveData?.value?.first
                        // Offline is applied only if a store code is present after returning.
                        // Otherwise the search type is left unchanged.
                        if (!offlineCode.isNullOrBlank()) {
                            updateSearchState(rotation = 0f)
                            homeViewModel?.updateSearchType(false)
                        }
                    }
                }
            })
        } else {
            // Online, or offline with a known store, switches at once and resets the arrow.
            updateSearchState(rotation = 0f)
            homeViewModel?.updateSearchType(online)
        }
    }

    //是否显示在线搜索线下搜索气泡
    private fun bindSearchType() {
        // Resets to online each time the observers are bound, that is, once per view.
        homeViewModel?.updateSearchType(true)
        homeViewModel?.searchLiveData?.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                // Updates only the label; the arrow keeps its rotation.
                updateSearchState(searchText = getString(if (t == 1) R.string.open_text_online else R.string.open_text_offline))
            }
        })

        // first is the store code and second the store name. Both are cached for openSearch and
        // updateSearchType, and third is not read here.
        homeViewModel?.storeCodeLiveData?.observe(viewLifecycleOwner, object : Observer<Triple<String?, String?, String?>?> {
            override fun onChanged(t: Triple<String?, String?, String?>?) {
                if (t != null) {
                    mStoreCode = t!!.first
                    mStoreName = t!!.second
                    // Without a store code the search falls back to online once the fragment is
                    // resumed, so offline cannot stay selected with no store.
                    if (mStoreCode.isNullOrEmpty()) {
                        lifecycleScope.launchWhenResumed {
                            updateSearchState(rotation = 0f)
                            homeViewModel?.updateSearchType(true)
                        }
                    }
                }
            }
        })
    }

    private fun updateSearchState(rotation: Float? = null, searchText: String? = null) {
        // Returns silently when position 0 has no bound header holder, for example when it is
        // scrolled out and recycled, so that update is dropped.
        val holder = requireView().findViewById<OpenOuterRecyclerView>(R.id.open_recycler_view)?.findViewHolderForAdapterPosition(0) as? OpenHomeHeaderAdapter.HeaderViewHolder ?: return
        // Only the values that were passed are applied, so callers can change the text, the arrow
        // or both.
        if (!searchText.isNullOrEmpty()) {
            holder.bindSearchText(searchText)
        }
        if (rotation != null) {
            holder.bindArrowRotation(rotation)
        }
    }

    /**
     * Null until the first store emission; written only by the store observer.
     */
    private var mStoreCode: String? = null
    private var mStoreName: String? = null

}
