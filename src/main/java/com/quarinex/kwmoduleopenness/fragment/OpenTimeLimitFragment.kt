/*
 * Shows a paged list of limited-time products for one tab, with a row of navigation tabs built
 * from comma-separated pool ids and names passed as fragment arguments. onActivityCreated pairs
 * those arguments into navigation models, builds the tabs, observes the activity-scoped
 * OpenHomeViewModel for layout offsets and product pages, then creates a PagedListFetcher or
 * refreshes the existing one. Selecting a tab stores the navigation id and name, which the fetcher
 * reads on its next query, and then refreshes the list. Adapter clicks are routed either to
 * opening a product page or to a share panel, and each route posts a tracking event.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.share.ShareScene
import com.quarinex.component.util.PreferencesUtil
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenCommonPoolAdapter
import com.quarinex.kwmoduleopenness.model.OpenCommonPoolProductModel
import com.quarinex.kwmoduleopenness.model.OpenNavigationModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenFragmentViewModel
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.min
import kotlinx.android.synthetic.main.open_fragment_product.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OpenTimeLimitFragment : KidBaseFragment() {
    /**
     * Used only to build the recycler view's tag, so each instance's list carries a distinct tag.
     */
    var index: Int by FragmentArgument("index", 0)
    /**
     * Joined with the current navigation name to form the tracking title.
     */
    var tabName: String? by FragmentArgument("tab_name", null)
    /**
     * Comma-separated and paired by position with poolNames; its entry count decides how many tabs
     * exist.
     */
    var poolIds: String? by FragmentArgument("pool_ids", null)
    var poolNames: String? by FragmentArgument("pool_names", null)
    /**
     * Created once in bindPagedListFetcher; until then, refresh calls from the retry view or from
     * tab clicks do nothing.
     */
    private var pagedListFetcher: PagedListFetcher? = null
    private var hasNavigation = false
    /**
     * Sent as the pool id on every fetch, with "" used when it is null.
     */
    private var currentNavigationId: String? = null
    var currentNavigationName: String? = null
    protected var storeCode: String? = null

    /**
     * Scoped to the host activity so that its LiveData is shared, and null if no activity is
     * attached on first access, so every use falls back to 0 or skips.
     */
    val homeViewModel by lazy {
        activity?.let { ViewModelProvider(it).get(OpenHomeViewModel::class.java) }
    }

    val storeViewModel by lazy { ViewModelProvider(this).get(OpenFragmentViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.open_fragment_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, index 2 gives the tag "nested_recycler_view_tag_2".
        open_rv_products.tag = String.format("nested_recycler_view_tag_%s", index)
        open_rv_products.layoutManager = LinearLayoutManager(view.context)
        open_rv_products.itemAnimator = DefaultItemAnimator()
        // The adapter reports clicks as (type, position, data), and onViewClick dispatches them by
        // type.
        open_rv_products.adapter = OpenCommonPoolAdapter(
            this,
            { type, position, data -> onViewClick(type, position, data) }
        )
        open_rv_products.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item gets dp9 on the left and right, dp10 on top and no bottom spacing,
                // and all of these become 0 when the home view model is missing.
                outRect.set(homeViewModel?.dp9 ?: 0, homeViewModel?.dp10 ?: 0, homeViewModel?.dp9 ?: 0, 0)
            }
        })
        // The empty view's retry action reloads through the fetcher.
        open_view_empty.attach(open_rv_products, lifecycle, { pagedListFetcher?.onRefresh() })
        open_tl_navi.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Only tabs whose tag is an OpenNavigationModel react, and the id is stored before the
            // refresh so the fetch queries the new pool.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.tag as? OpenNavigationModel)?.run {
                    updateNavigation(id, name)
                    onNavigationClick(name)
                }
            }
        })
        // The tab row turns white while the tab sits at the top and uses open_F4F5FA otherwise.
        homeViewModel?.isTabAtTop()?.observe(viewLifecycleOwner, Observer {
            open_tl_navi.setBackgroundColor(
                ContextCompat.getColor(
                    open_tl_navi.context,
                    if (it) android.R.color.white else R.color.open_F4F5FA
                )
            )
        })
    }

    private fun updateNavigation(navigationId: String?, navigationName: String?) {
        currentNavigationId = navigationId
        currentNavigationName = navigationName
    }

    private fun onNavigationClick(name: String?) {
        // The loading state is shown before the refresh so that stale items are not presented as
        // the new tab's content.
        open_view_empty?.setViewState(OpenEmptyView.STATE_LOADING)
        pagedListFetcher?.onRefresh()
        // The click is tracked only when the tab has a name.
        name?.run {
            val prams: MutableMap<String, Any> = mutableMapOf("tabname" to name)
            KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("121011604").setBlockId("200011").setPositionParam(prams).postClickEvent()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // For example, poolIds "a,b,c" and poolNames "x,y" give the models (a,x), (b,y) and
        // (c,""), while a null poolIds gives no tabs and an empty string gives one tab with an
        // empty id.
        val poolNameModels = poolNames?.split(",") ?: listOf()
        val poolIdModels = poolIds?.split(",") ?: listOf()
        bindNavigationView(poolIdModels.mapIndexed { index: Int, id: String ->
            OpenNavigationModel(
                id,
                poolNameModels.getOrNull(index) ?: ""
            )
        })
        homeViewModel?.tabTopPixel?.observe(viewLifecycleOwner, Observer { dy ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(open_cl_root)
            // With a single pool the top margin follows the scroll, so with dp8=8 and dp20=20, a
            // dy of 5 gives 13 and a dy of 40 is capped at 20; with several pools the margin stays
            // fixed at dp30.
            if (poolIdModels.size == 1) {
                constraintSet.connect(
                    R.id.open_rv_products,
                    ConstraintSet.TOP,
                    R.id.open_cl_root,
                    ConstraintSet.TOP,
                    min(
                        dy + (homeViewModel?.dp8 ?: 0),
                        homeViewModel?.dp20 ?: 0
                    )
                )
            } else {
                constraintSet.connect(
                    R.id.open_rv_products,
                    ConstraintSet.TOP,
                    R.id.open_cl_root,
                    ConstraintSet.TOP,
                    homeViewModel?.dp30 ?: 0
                )
            }
            // The constraints are rebuilt from the current layout and reapplied on every emission.
            constraintSet.applyTo(open_cl_root)
        })
        homeViewModel?.homeLimitCommodityPoolLiveData?.observe(viewLifecycleOwner, Observer { observerData ->
            val adapter = open_rv_products.adapter
            if (adapter is OpenCommonPoolAdapter) {
                // The empty or full state is judged on the adapter's whole list after the merge,
                // not on the size of this page alone.
                adapter.updateItems(observerData.page, observerData.next, observerData.items)
                open_view_empty?.setViewState(if (adapter.productModels.isEmpty()) OpenEmptyView.STATE_EMPTY else OpenEmptyView.STATE_FULL)
                // A first page scrolls back to the top, so a newly selected tab's list starts from
                // its first item.
                if (observerData.page == 0) {
                    open_rv_products.scrollToPosition(0)
                }
            }
        })


        // An existing fetcher is only refreshed and never rebuilt, so the fetcher is created just
        // once per fragment.
        pagedListFetcher?.run {
            onRefresh()
        } ?: bindPagedListFetcher()

    }

    private fun bindPagedListFetcher() {
        // The fetcher holds the recycler view and the lifecycle that exist when it is created.
        pagedListFetcher = PagedListFetcher(
            recyclerView = open_rv_products,
            lifecycle = lifecycle,
            coroutineScope = lifecycleScope,
            fetcher = { page, more ->
                homeViewModel?.queryLimitCommodityPoolProducts(page, currentNavigationId ?: "", more) {
                    // A failed query switches the empty view to its error state, which offers the
                    // retry action.
                    open_view_empty?.setViewState(OpenEmptyView.STATE_ERROR)
                }
            }
        )
    }

    private fun bindNavigationView(navigationModels: List<OpenNavigationModel>) {
        // The first model becomes current before any tab is selected, so the first fetch already
        // uses its id.
        updateNavigation(navigationModels.getOrNull(0)?.id, navigationModels.getOrNull(0)?.name)
        hasNavigation = navigationModels.isNotEmpty()
        // Clearing the tabs first keeps repeated calls from adding them twice.
        open_tl_navi.removeAllTabs()
        navigationModels.forEach {
            val tab = open_tl_navi.newTab()
            val tabView = layoutInflater.inflate(
                R.layout.open_tab_navigation_item,
                open_tl_navi,
                false
            )
            tabView.findViewById<TextView>(R.id.open_tv_navigation_text).text = it.name
            tab.customView = tabView
            tab.tag = it
            open_tl_navi.addTab(tab)

        }
        if (hasNavigation) {
            // Waits until the fragment is resumed plus 50 ms before selecting the first tab, and
            // that selection runs the refresh and tracking in onTabSelected.
            lifecycleScope.launchWhenResumed {
                delay(50)
                open_tl_navi.getTabAt(0)?.run {
                    open_tl_navi.selectTab(this)
                }
            }
        }
    }

    private fun onViewClick(type: Int, position: Int, data: Any?) {
        // The empty handler swallows any exception thrown while handling a click.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // dispatches the adapter's click callbacks by view type
            when (type) {
                // Type 0 is a row tap and type 1 is the share button; other types are ignored.
                0 -> onRootClick(position, data)
                1 -> onShareClick(position, storeCode, data)
            }
        }
    }

    private fun onRootClick(position: Int, data: Any?) {
        if (data is OpenCommonPoolProductModel) {
            // The product page opens only when skuid is present, but the tracking below is posted
            // either way.
            data.skuid?.run {
                OpenConstants.openCmdOrH5(
                    context,
                    String.format("https://w.mall.example?cmd=zbproductdetail&skuid=%s", this)
                )
            }
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["skuid"] = data.skuid ?: ""
            params["storecode"] = storeCode ?: ""
            // A null part appears literally, so tabName "Flash" with no navigation name gives
            // "Flash_null".
            params["title"] = "${tabName}_$currentNavigationName"
            KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("121011604")
                .setBlockId("200033").setPositionId(position.toString()).setPositionParam(params).postClickEvent()
        }
    }

    /**
     * The storeCode parameter shadows the property of the same name, and the caller passes that
     * property.
     */
    private fun onShareClick(position: Int, storeCode: String?, data: Any?) {
        if (data is OpenCommonPoolProductModel) {
            val shareModel = RKSimpleShareModel()
            shareModel.isNeedShareDesc = true
            shareModel.isNeedShortLinkTransfer = true // 获取短连接
            shareModel.isNeedNewPanel = true
            shareModel.isNeedNewQrPage = true
            shareModel.empId =
                KWInternal.getInstance().authAccount?.empId ?: ""
            shareModel.type = 2
            shareModel.linkType = "2"
            shareModel.activityLink =
                String.format(OpenConstants.PRODUCT_DETAIL, data.skuid, data.skuid)
            // The same link is URL-encoded into the referer query, and the path becomes null if
            // the encoding throws.
            shareModel.path = try {
                String.format(
                    Locale.CHINA,
                    "/pages/mall-index/index?referer=%s",
                    URLEncoder.encode(
                        String.format(
                            OpenConstants.PRODUCT_DETAIL,
                            data.skuid,
                            data.skuid
                        ), "UTF-8"
                    )
                )
            } catch (ignored: UnsupportedEncodingException) {
                null
            }
            shareModel.skuId = data.skuid
            shareModel.copyWriting = data.recommendations ?: ""
            shareModel.onlyUseCopyWriting = true
            // Coupon fields are copied only when the product carries coupon info, and they keep
            // their defaults otherwise.
            data.couponInfo?.run {
                shareModel.couponLink = couponLink
                shareModel.couponValue = couponAmt
                shareModel.couponSaleAmt = saleAmt
                shareModel.couponType = isCashCoupon
            }
            val price_name_list =
                PreferencesUtil.getShareAppPriceNameList(context)
            // The limit-share H5 scene is used only when the product's price name is in the stored
            // list, with a missing name checked as "", and SCENE_TAB_YUNKE is used otherwise.
            shareModel.scene =
                if (price_name_list.contains(data.price_name ?: "")) ShareScene.SCENE_LIMIT_SHARE_H5 else ShareScene.SCENE_TAB_YUNKE
            RKCommonShareFragment.getInstance(shareModel).run {
                // The panel is shown through the host activity's fragment manager, which needs the
                // fragment's context to be a FragmentActivity.
                show((this@OpenTimeLimitFragment.context as FragmentActivity).supportFragmentManager, null)
            }
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["skuid"] = data.skuid ?: ""
            params["storecode"] = storeCode ?: ""
            params["title"] = "${tabName}_$currentNavigationName"
            // Block 200036 tracks the share, while block 200033 tracks the row tap with the same
            // parameters.
            KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("121011604")
                .setBlockId("200036").setPositionId(position.toString()).setPositionParam(params).postClickEvent()
        }
    }

    companion object {
        /**
         * Values go into the arguments (see their properties), and must be set before the view
         * is created, because onActivityCreated reads poolIds and poolNames.
         */
        fun getInstance(
            index: Int,
            tabName: String?,
            poolIds: String?,
            poolNames: String?
        ): OpenTimeLimitFragment {
            // Each assignment goes through its FragmentArgument delegate, which writes the value
            // into the fragment's arguments.
            return OpenTimeLimitFragment().apply {
                this.index = index
                this.tabName = tabName
                this.poolIds = poolIds
                this.poolNames = poolNames
            }
        }
    }
}
