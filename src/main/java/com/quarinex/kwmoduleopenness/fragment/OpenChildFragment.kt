/*
 * Shows one product list filtered by a row of category tabs, and lets the user open or share each
 * product. Categories are requested from the fragment-scoped view model at creation. When they
 * arrive, the tabs are rebuilt and a PagedListFetcher is created. Selecting a tab stores its
 * category id in currentNavigationId and refreshes the fetcher, whose page loads go through
 * queryChildProduct to the activity-scoped OpenHomeViewModel. That model's homeChildLiveData fills
 * the adapter and sets the empty view, and adapter clicks are routed by type to the open or share
 * handler, each of which also posts a tracking event.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.KwShareKeyUtil
import com.quarinex.component.share.ShareScene
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenChildAdapter
import com.quarinex.kwmoduleopenness.model.OpenChildModel
import com.quarinex.kwmoduleopenness.model.OpenChildNavigationModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenFragmentViewModel
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import kotlinx.android.synthetic.main.open_fragment_child.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OpenChildFragment : KidBaseFragment() {

    companion object {
        /**
         * Creates the fragment and assigns index right after construction, before it is attached
         * anywhere.
         */
        fun getInstance(index: Int): OpenChildFragment {
            val fragment = OpenChildFragment()
            fragment.index = index
            return fragment
        }
    }

    /**
     * Read and written through the FragmentArgument delegate under the key "index", falling back
     * to 0.
     */
    var index: Int by FragmentArgument("index", 0)
    private var pagedListFetcher: PagedListFetcher? = null
    /**
     * Category id sent with every product query. It is null until categories arrive, or when the
     * category list is empty.
     */
    private var currentNavigationId: String? = null

    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance. It is
     * null while the fragment has no activity, and every use below is null-safe.
     */
    private val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.let { ViewModelProvider(it)[OpenHomeViewModel::class.java] }
    }
    private val fragmentViewModel: OpenFragmentViewModel by lazy {
        ViewModelProvider(this)[OpenFragmentViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before any view exists. The result is only consumed once onActivityCreated
        // registers its observer.
        fragmentViewModel.queryChildNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.open_fragment_child, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives each instance's list a distinct tag built from index; for example, index 3 yields
        // "nested_recycler_view_tag_3".
        open_rv_products.tag =
            "nested_recycler_view_tag_%s".format(index)
        open_rv_products.layoutManager = LinearLayoutManager(view.context)
        open_rv_products.itemAnimator = DefaultItemAnimator()
        open_rv_products.adapter = OpenChildAdapter { type, position, data ->
            onViewClick(
                type,
                position,
                data
            )
        }
        open_rv_products.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Left and right insets are dp9 and top is dp10, with no bottom inset, so items
                // are spaced only from above. All insets become 0 when homeViewModel is null.
                outRect.set(
                    homeViewModel?.dp9 ?: 0,
                    homeViewModel?.dp10 ?: 0,
                    homeViewModel?.dp9 ?: 0,
                    0
                )
            }
        })
        // Retry refreshes the fetcher. Before bindPagedListFetcher has run, pagedListFetcher is
        // null and retry does nothing.
        open_view_empty.attach(open_rv_products, lifecycle, retryCallback = { pagedListFetcher?.onRefresh() })
        open_tl_navi.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs built in bindNavigationView carry their category model as the tag. A tab
                // without one is ignored.
                val model = tab?.tag as? OpenChildNavigationModel
                if (model != null)
                    updateNavigation(model.categoryId)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
    }

    private fun updateNavigation(navigationId: String?) {
        // Stored before the refresh so the reload queries the newly chosen category.
        currentNavigationId = navigationId
        pagedListFetcher?.onRefresh()
    }

    private fun onViewClick(
        type: Int,
        position: Int,
        data: Any?,
    ) {
        // The empty handler swallows any exception thrown while handling a click, so a failing
        // share or jump never crashes the page. Type 2 means the share button; every other type
        // opens the product.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            when (type) {
                2 -> onShareClick(position, data)
                else -> onRootClick(position, data)
            }
        }
    }

    fun onRootClick(position: Int, data: Any?) {
        when (data) {
            is OpenChildModel -> {
                OpenConstants.openCmdOrH5(
                    context,
                    "https://life.shop.example/v/product/%s".format(data.spuId)
                )
                // Reached only for OpenChildModel data; any other data type is ignored. The
                // position and spuId (empty when null) go to the tracker.
                KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
                    .setPageId("121011604").setBlockId("200017")
                    .setPositionId("$position")
                    .setPositionParam(mutableMapOf("skuid" to (data.spuId.orEmpty())))
                    .postClickEvent()
            }
        }
    }

    fun onShareClick(position: Int, data: Any?) {
        when (data) {
            is OpenChildModel -> {
                // The share panel receives the product's spuId both in these extras and in the
                // share key JSON.
                val extras = Bundle().apply {
                    putBoolean("key_share_use_new_share_panel", true)
                    putBoolean("key_share_use_new_qr_page", true)
                    putString("key_code_type", "9")
                    putString("key_code_item_code", data.spuId)
                }
                // The subtitle is the price formatted by getUnitYuan, with 0 used when minPrice is
                // null. The cast assumes the fragment's context is a FragmentActivity.
                KWInternal.getInstance().share.setExtras(extras).setRemark(
                    KwShareKeyUtil.getShareKeyJson(
                        203,
                        contentType = 201,
                        contentId = data.spuId
                    )
                )
                    .setTitle(data.spuName)
                    .setShareScene(ShareScene.SCENE_TAB_YUNKE)
                    .setLink("https://life.shop.example/v/product/%s".format(data.spuId))
                    .setIcon(data.cmmdtyImage)
                    .setSubText(getString(R.string.open_text_price_plus_flag, StringUtils.getUnitYuan(data.minPrice ?: 0)))
                    .appendCommon().share((context as FragmentActivity).supportFragmentManager)
                // Same tracking call as the open handler except for the block id, which keeps
                // share clicks apart from open clicks.
                KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
                    .setPageId("121011604").setBlockId("200016")
                    .setPositionId("$position")
                    .setPositionParam(mutableMapOf("skuid" to (data.spuId.orEmpty())))
                    .postClickEvent()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fragmentViewModel.apply {
            // Every emission rebuilds the tabs and replaces the fetcher. The new fetcher exists
            // before the delayed tab selection in bindNavigationView runs.
            homeChildNavigationLiveData.observe(viewLifecycleOwner) {
                bindNavigationView(it)
                bindPagedListFetcher()
            }
        }
        homeViewModel?.apply {
            homeChildLiveData.observe(viewLifecycleOwner) {
                // updateItems receives the page and next values together with the items. The empty
                // or full state is then decided from the adapter's merged list, not from the
                // latest page alone.
                val adapter = open_rv_products.adapter as? OpenChildAdapter
                if (adapter != null) {
                    adapter.updateItems(page = it.page, next = it.next, productItems = it.items)
                    // The error state comes only from the failure callback in queryChildProduct.
                    open_view_empty?.setViewState(if (adapter.productModels.isNullOrEmpty()) OpenEmptyView.STATE_EMPTY else OpenEmptyView.STATE_FULL)
                }
            }
        }
        // The tab row background is white while isTabAtTop emits true, and the open_EEEEEE colour
        // otherwise.
        homeViewModel?.isTabAtTop()?.observe(viewLifecycleOwner) {
            context?.let { ctx ->
                open_tl_navi.setBackgroundColor(
                    ContextCompat.getColor(
                        ctx,
                        if (it) android.R.color.white else R.color.open_EEEEEE
                    )
                )
            }
        }
    }

    private fun bindPagedListFetcher() {
        // The fetcher's page value is shifted by one before querying. A value of 0 therefore
        // requests page 1, and 1 requests page 2.
        pagedListFetcher = PagedListFetcher(
            rv = open_rv_products,
            lifecycle = lifecycle,
            lifecycleScope = lifecycleScope,
            loadMoreCall = { anInt, callback -> queryChildProduct(anInt + 1, callback) }
        )
    }

    private fun queryChildProduct(page: Int = 1, moreCallback: ((Boolean) -> Unit)? = null) {
        // The final lambda handles failure only. The null-safe call on the empty view covers a
        // callback arriving after the view is gone.
        homeViewModel?.queryChildProduct(page, currentNavigationId, moreCallback) {
            open_view_empty?.setViewState(OpenEmptyView.STATE_ERROR)
        }
    }

    private fun bindNavigationView(navigationModels: List<OpenChildNavigationModel>) {
        // The first category becomes the active filter, so loads before any tab selection use it.
        currentNavigationId = navigationModels.getOrNull(0)?.categoryId
        // Clearing first keeps repeated emissions from piling up duplicate tabs.
        open_tl_navi.removeAllTabs()
        navigationModels.forEach { model ->
            val tab = open_tl_navi.newTab()
            val view = layoutInflater.inflate(
                R.layout.open_tab_navigation_item,
                open_tl_navi,
                false
            )
            val tv_name = view.findViewById<TextView>(R.id.open_tv_navigation_text)
            tv_name.text = model.categoryName
            tab.customView = view
            tab.tag = model
            open_tl_navi.addTab(tab)
        }
        // Selection is deferred until the fragment is resumed, after a 50 ms pause. With no
        // categories, no tab is selected.
        if (navigationModels.isNotEmpty())
            lifecycleScope.launchWhenResumed {
                delay(50)
                open_tl_navi.getTabAt(0)?.apply {
                    open_tl_navi.selectTab(this)
                }
            }
    }
}
