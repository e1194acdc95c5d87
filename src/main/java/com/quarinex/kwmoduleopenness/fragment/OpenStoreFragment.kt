/*
 * Shows one tab's paged product list for a store, with an optional row of navigation tabs above
 * it, and handles the actions on each product card. A store code from the activity-scoped home
 * view model starts a navigation query. Its result builds the tabs, and selecting a tab stores the
 * navigation id and refreshes the paged fetcher. The fetcher loads pages through the home view
 * model, whose product live data feeds the adapter and the empty view. Card clicks run in
 * lifecycle coroutines and post tracking events. Product queries and the retry button only reach
 * the network after bindPagedListFetcher has set the fetcher.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.KwShareKeyUtil
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.share.ShareScene
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenBaseAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenProductAdapter
import com.quarinex.kwmoduleopenness.model.OpenNavigationModel
import com.quarinex.kwmoduleopenness.model.OpenProductModel
import com.quarinex.kwmoduleopenness.model.OpenWrapperModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenFragmentViewModel
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class OpenStoreFragment : KidBaseFragment() {

    /**
     * Shared with the hosting activity and its other fragments. The lazy delegate keeps its first
     * result, so if it is first read while the fragment has no activity it stays null. Every use
     * below then becomes a no-op or falls back to 0.
     */
    val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.let { ViewModelProvider(it).get(OpenHomeViewModel::class.java) }
    }

    /**
     * Scoped to this fragment, so each tab page has its own navigation query and live data.
     */
    val storeViewModel: OpenFragmentViewModel by lazy {
        ViewModelProvider(this).get(OpenFragmentViewModel::class.java)
    }
    /**
     * Stays null until bindPagedListFetcher runs; until then the retry and navigation refresh
     * calls through ?. do nothing.
     */
    internal var pagedListFetcher: PagedListFetcher? = null

    var index: Int by FragmentArgument("index", 0)
    var tabName: String? by FragmentArgument("tab_name", null)
    var currentNavigationName: String? = null//当前selectedTab的名称
    internal var storeCode: String? = null
    private var nodeCode: String? = null
    private var hasNavigation: Boolean = false //是否有导航
    private var currentNavigationId: String? = null
    var optClose: String? by FragmentArgument("opt_close", null)

    /**
     * Sends the navigation request for the current storeCode; the reply arrives through
     * homeProductNavigationLiveData, observed in onActivityCreated. A null or blank optClose is
     * sent as "2", otherwise its own value, e.g. "1" stays "1". The ?: "" is needed because the
     * delegated property is not smart-cast after the blank check.
     */
    open fun queryNavi() {
        val map = mutableMapOf<String, String>()
        map["optClose"] = if (optClose.isNullOrBlank()) "2" else optClose
                ?: ""
        map["type"] = "3"
        map["entityId"] = storeCode ?: ""
        map["version"] = "v20200930"
        storeViewModel.queryTabNavigation(map)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.open_fragment_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tag includes the page index, e.g. "nested_recycler_view_tag_0" for index 0, so each
        // page's list has its own tag.
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).tag =
            String.format("nested_recycler_view_tag_%s", index)
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).layoutManager =
            LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).itemAnimator =
            DefaultItemAnimator()
        // Every card action from the adapter, with its type, position and item, goes through
        // onViewClick.
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter =
            OpenProductAdapter(queryPageType(), this) { type, position, data ->
                onViewClick(type, position, data)
            }
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Each item gets dp9 on the left and right and dp10 above, none below;
                        // each side falls back to 0 when homeViewModel is null.
                        outRect.set(
                            homeViewModel?.dp9 ?: 0,
                            homeViewModel?.dp10 ?: 0,
                            homeViewModel?.dp9 ?: 0,
                            0
                        )
                    }
                })

        requireView().findViewById<OpenEmptyView>(R.id.open_view_empty).apply {
            // The empty view's retry action refreshes the fetcher, reloading from the first page.
            attach(requireView().findViewById(R.id.open_rv_products), lifecycle) {
                pagedListFetcher?.onRefresh()
            }
        }

        requireView().findViewById<TabLayout>(R.id.open_tl_navi).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tag = tab?.tag
                // Only tabs built by bindNavigationView carry an OpenNavigationModel tag. The id
                // is stored before the refresh because the fetcher's load reads
                // currentNavigationId when it runs.
                if (tag is OpenNavigationModel) {
                    updateNavigation(tag.id, tag.name)
                    onNavigationClick(tag.name)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })

        // White when the home view model reports the tab row at the top, otherwise the page grey.
        homeViewModel?.isTabAtTop()?.observe(viewLifecycleOwner, Observer<Boolean> {
            requireView().findViewById<TabLayout>(R.id.open_tl_navi)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        requireView().findViewById<TabLayout>(R.id.open_tl_navi).context,
                        if (it) android.R.color.white else R.color.open_F4F5FA
                    )
                )
        })
    }

    private fun updateNavigation(id: String?, name: String?) {
        currentNavigationId = id
        currentNavigationName = name
    }

    /**
     * Shows the loading state and reloads the list for the current navigation. A tracking event is
     * posted only when the tab has a name.
     */
    open fun onNavigationClick(name: String?) {
        requireView().findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(OpenEmptyView.STATE_LOADING)
        pagedListFetcher?.onRefresh()
        name?.let {
            val map = mutableMapOf<String, String>()
            map["tabname"] = it
            KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
                .setPageId("121011604").setBlockId("200011")
                .setPositionParam(map).postClickEvent()
        }
    }
    // 上架, 分享, 点击事件
    private fun onViewClick(type: Int, position: Int, data: Any?) {
        // The empty handler drops any uncaught exception from the click handling instead of
        // letting it crash the app. The coroutine is cancelled with the fragment's lifecycle.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }
        lifecycleScope.launch(coroutineExceptionHandler) {
            // viewClickBlock picks the action for the given type; the on*Click methods below are
            // the handlers it can call.
            viewClickBlock(this@OpenStoreFragment, type, position, data)
        }
    }

    open fun onRootClick(position: Int, data: Any?) {
        if (data !is OpenProductModel) {
            return
        }
        // The detail page opens only when both storeCode and skuId are non-null. The format gets
        // the sku id first and the store code second. rootClickBlock waits until the fragment is
        // resumed again.
        storeCode?.let { toCode ->
            data.skuId?.let { toSkuId ->
                val detailType = String.format(
                    OpenConstants.STORE_PRODUCT_DETAIL,
                    toSkuId,
                    toCode
                )
                OpenConstants.openCmdOrH5(context, detailType)
                lifecycleScope.launchWhenResumed {
                    rootClickBlock(toSkuId, toCode, this@OpenStoreFragment, data, position)
                }
            }
        }
        // The tracking event is posted for every product item, even when the detail page was not
        // opened. The title joins tab and navigation names with a null shown as text, e.g.
        // "Toys_null".
        val map = LinkedHashMap<String, String>()
        map["skuid"] = data.skuId ?: ""
        map["storecode"] = storeCode ?: ""
        map["title"] = "$tabName" + "_" + "$currentNavigationName"
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
            .setPageId("121011604").setBlockId("200033")
            .setPositionId("$position").setPositionParam(map).postClickEvent()
    }

    /**
     * Inside apply the bare storeCode is this parameter, not the fragment field, because locals
     * take precedence over the receiver's members. The tracking map below also uses the parameter.
     */
    open fun onShareClick(position: Int, storeCode: String?, data: Any?) {
        if (data !is OpenProductModel) {
            return
        }
        val shareModel = RKSimpleShareModel().apply {
            isNeedShareDesc = true
            videoUrl = data.videoUrl
            isNeedShortLinkTransfer = true
            isNeedNewPanel = true
            isNeedNewQrPage = true
            empId = KWInternal.getInstance().authAccount?.empId ?: ""
            // Example: a non-empty activityId gives type 1 whatever the store code. No activity
            // and store "A1" gives 3. No activity and no store code gives 2.
            type =
                when {
                    data.activityId?.isNotEmpty() == true -> 1
                    storeCode?.isNotEmpty() == true -> 3
                    else -> 2
                }
            linkType =
                when {
                    data.activityId?.isNotEmpty() == true -> "20"
                    else -> "2"
                }
            activityId = data.activityId //活动id
            this.storeCode = storeCode//商铺编码
            skuId = data.skuId //商品id
            miniProgramCardPic = data.skuPicCdnUrl
            sharePlusPlanId = data.sharePlusPlanId
            needQueryMaterial = data.hasMaterial()
            // Coupon fields are set only when the product carries a share coupon; otherwise they
            // keep the model's defaults.
            data.shareCoupon?.let { shareCoupon ->
                couponLink = shareCoupon.couponLink
                couponValue = shareCoupon.couponAmt
                couponSaleAmt = shareCoupon.saleAmt
                couponType = shareCoupon.isCashCoupon
            }
            // A missing store code or "8000" gets the product link with code 101 and no store
            // code. Any other store gets the scan-buy link with code 102, and the store code goes
            // into both the URL and the key.
            if (storeCode.isNullOrEmpty() || storeCode == "8000") {
                remark = KwShareKeyUtil.getShareKeyJson(
                    203,
                    null,
                    "https://w.store.example?cmd=kwproduct&id=${data.skuId}",
                    101,
                    data.skuId,
                    null,
                    null,
                    null
                )
            } else {
                remark = KwShareKeyUtil.getShareKeyJson(
                    203,
                    null,
                    "https://w.store.example/scan-buy/info.html?entityid=${storeCode}&skuid=${data.skuId}",
                    102,
                    data.skuId,
                    storeCode,
                    null,
                    null
                )
            }
            scene = ShareScene.SCENE_TAB_YUNKE
        }
        RKCommonShareFragment.getInstance(shareModel)
            .show(parentFragmentManager, null)
        val map = LinkedHashMap<String, String>()
        map["skuid"] = data.skuId ?: ""
        map["storecode"] = storeCode ?: ""
        map["title"] = "$tabName" + "_" + "$currentNavigationName"
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
            .setPageId("121011604").setBlockId("200036")
            .setPositionId("$position").setPositionParam(map).postClickEvent()
    }

    open suspend fun onShelfClick(position: Int, storeId: String? = null, d: Any?) {
        // The item is read from the adapter at the given position, not from the passed d, so it
        // reflects the list as it is when this runs.
        val data = requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter
            ?.let { it as? OpenBaseAdapter }?.getItem(position)
        if (data !is OpenProductModel) {
            return
        }
        // A product already in the shop only shows a toast and returns before the tracking event
        // is posted.
        if (true == data.isInShop) { // 已上架
            KWInternal.getInstance().toast?.kwMakeToast(
                context,
                R.string.open_text_already_in_shop
            )
            return
        }
        // Without a sku id no request is made, but the tracking event below is still posted. The
        // three callbacks get this fragment, storeId, the item and its position.
        if (null != data.skuId) {
            homeViewModel?.addProduct2Shop(
                data.skuId!!,
                storeId,
                ShelfToggleCallback(this, storeId, data, position),
                ShelfErrorCallback(this, storeId, data, position),
                ShelfCountCallback(this, storeId, data, position)
            )
        }
        val map = LinkedHashMap<String, String>()
        map["skuid"] = data.skuId ?: ""
        // The tracking map uses the fragment's storeCode field, which may differ from the storeId
        // passed to the request.
        map["storecode"] = storeCode ?: ""
        map["title"] = "$tabName" + "_" + "$currentNavigationName"
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
            .setPageId("121011604").setBlockId("200035")
            .setPositionId("$position").setPositionParam(map).postClickEvent()
    }

    open suspend fun onListClick(position: Int, storeId: String? = null, data: Any?) {
        if (data !is OpenProductModel) {
            return
        }
        val fragmentActivity = activity
        // Both an attached activity and a sku id are needed for the guide request; the tracking
        // event is posted either way.
        if (fragmentActivity != null && null != data.skuId) {
            KWInternal.getInstance().appProxy?.add2GuideDetail(
                fragmentActivity,
                data.skuId!!,
                null,
                storeId,
                ListGuideCallback(fragmentActivity, this@OpenStoreFragment, data, storeId),
                ListGuideErrorCallback(fragmentActivity, this@OpenStoreFragment, data, storeId),
                ListGuideFailureCallback(fragmentActivity, this@OpenStoreFragment, data, storeId)
            )
        }
        val map = LinkedHashMap<String, String>()
        map["skuid"] = data.skuId ?: ""
        map["storecode"] = storeCode ?: ""
        map["title"] = "$tabName" + "_" + "$currentNavigationName"
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
            .setPageId("121011604").setBlockId("200034")
            .setPositionId("$position").setPositionParam(map).postClickEvent()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Store code changes trigger queryNavi, whose reply reaches NavigationObserver. The
        // product observer below fills the list. All three observers stop with the view lifecycle.
        observableStoreCode()
        storeViewModel.homeProductNavigationLiveData.observe(
            viewLifecycleOwner,
            NavigationObserver(this)
        )
        queryLiveData(homeViewModel)?.observe(
            viewLifecycleOwner,
            Observer<OpenWrapperModel<OpenProductModel>> {
                (requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter
                    ?.let { it as? OpenProductAdapter })?.let { adapter ->
                    adapter.updateItems(it.page, it.next, it.items)
                    // The check reads the adapter after updateItems, not the incoming page.
                    requireView().findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(
                        if (!adapter.getProductModels().isNullOrEmpty()) OpenEmptyView.STATE_FULL
                        else OpenEmptyView.STATE_EMPTY
                    )
                    // 下拉刷新feed流
                    if (it.page == 0) {
                        // A page 0 result is a fresh load or refresh, so the list jumps back to
                        // the top; later pages keep the scroll position.
                        requireView().findViewById<RecyclerView>(R.id.open_rv_products)
                            .scrollToPosition(0)
                    }
                }
            }
        )
    }

    open fun queryTabProduct(
        page: Int = 0,
        storeCode: String? = null,
        navigationId: String? = null,
        nodeCode: String? = null,
        optClose: String? = null,
        moreCallback: (Boolean) -> Unit
    ) {
        // Without a store code there is nothing to load, so the list shows the empty state, as for
        // an empty result, and no request is made.
        if (storeCode.isNullOrEmpty()) {
            requireView().findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(OpenEmptyView.STATE_EMPTY)
            return
        }
        // optClose gets the same default as in queryNavi: null or blank becomes "2". moreCallback
        // goes to the view model, which reports through it whether the fetcher can load more.
        homeViewModel?.queryTabProduct(
            page,
            storeCode,
            navigationId,
            nodeCode,
            if (optClose.isNullOrBlank()) "2" else optClose,
            moreCallback
        ) {
            // This callback runs when the product query fails and switches the empty view to its
            // error state. The list items are left as they were; it does nothing once the view is
            // destroyed.
            view?.findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(OpenEmptyView.STATE_ERROR)
        }
    }

    /**
     * Subclasses can override this to feed the list from another live data of the home view model;
     * it returns null when the view model is null.
     */
    open fun queryLiveData(viewModel: OpenHomeViewModel?): MutableLiveData<OpenWrapperModel<OpenProductModel>>? {
        return viewModel?.homeStoreProductLiveData
    }

    internal fun bindNavigationView(navigationModels: List<OpenNavigationModel>) {
        // The first tab's id and name become current before the tabs are built, so a load started
        // now uses the first navigation. With an empty list both become null.
        updateNavigation(navigationModels.getOrNull(0)?.id, navigationModels.getOrNull(0)?.name)
        hasNavigation = navigationModels.isNotEmpty()
        // Clearing first keeps repeated calls, e.g. after a store change, from appending a second
        // set of tabs.
        requireView().findViewById<TabLayout>(R.id.open_tl_navi).removeAllTabs()
        navigationModels.forEach {
            val tab = requireView().findViewById<TabLayout>(R.id.open_tl_navi).newTab()
            val view = layoutInflater.inflate(
                R.layout.open_tab_navigation_item,
                requireView().findViewById(R.id.open_tl_navi),
                false
            )
            view.findViewById<TextView>(R.id.open_tv_navigation_text).text = it.name
            tab.customView = view
            // The model is stored as the tag so onTabSelected can read its id and name.
            tab.tag = it
            requireView().findViewById<TabLayout>(R.id.open_tl_navi).addTab(tab)
        }
        if (hasNavigation) {
            // 延迟50ms后选中第一个tab
            lifecycleScope.launchWhenResumed {
                delay(50)
                requireView().findViewById<TabLayout>(R.id.open_tl_navi).getTabAt(0)?.let {
                    requireView().findViewById<TabLayout>(R.id.open_tl_navi).selectTab(it)
                }
            }
        }
    }

    open fun observableStoreCode() {
        // The Triple's first value is the store code and its third the node code; the second is
        // not used here. Because storeCode starts as null, the first value received always
        // triggers queryNavi.
        homeViewModel?.getStoreCodeAndName()?.observe(viewLifecycleOwner, Observer<Triple<String, String, String>> {
            if (storeCode == it.first) return@Observer//商铺code没变更，不重新加载数据
            storeCode = it.first
            nodeCode = it.third
            queryNavi()
        })
    }

    /**
     * The view must exist, since requireView is called. The load lambda reads storeCode,
     * currentNavigationId and nodeCode each time it runs, so later store or tab changes apply to
     * the next load.
     */
    fun bindPagedListFetcher() {
        pagedListFetcher = PagedListFetcher(
            recyclerView = requireView().findViewById<RecyclerView>(R.id.open_rv_products),
            lifecycle = lifecycle,
            lifecycleScope = lifecycleScope,
            networkLoad = { page, moreCallback ->
                queryTabProduct(
                    page,
                    storeCode,
                    currentNavigationId,
                    nodeCode,
                    optClose,
                    moreCallback
                )
            }
        )
    }

    /**
     * The page type passed to the adapter; subclasses override it to get a different card layout
     * or behaviour.
     */
    open fun queryPageType(): String {
        return "6"
    }

    companion object {
        /**
         * The index, tab name and optClose go into the arguments (see their properties).
         */
        fun getInstance(index: Int, tabName: String?, optClose: String?): OpenStoreFragment {
            // Each value is written through its FragmentArgument delegate under the keys "index",
            // "tab_name" and "opt_close".
            return OpenStoreFragment().apply {
                this.index = index
                this.tabName = tabName
                this.optClose = optClose
            }
        }
    }
}
