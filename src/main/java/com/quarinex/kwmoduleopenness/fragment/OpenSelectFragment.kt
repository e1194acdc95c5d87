/*
 * Shows one tab's paged product list. The list data comes from an OpenHomeViewModel scoped to the
 * activity. onViewCreated sets up the recycler view, a PagedListFetcher that asks the view model
 * for each page, and an empty view whose retry refreshes that fetcher. onActivityCreated observes
 * the shared live data, which hands pages to the adapter, and a top-offset value that moves the
 * list. Row taps reach onViewClick as a type code and are sent in a coroutine to the detail,
 * share, shelf or list handlers, each of which also posts a click-tracking event carrying the tab
 * name.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.share.ShareScene
import com.quarinex.component.util.PreferencesUtil
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenBaseAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenProductAdapter
import com.quarinex.kwmoduleopenness.model.OpenProductModel
import com.quarinex.kwmoduleopenness.model.OpenWrapperModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment
import kotlinx.android.synthetic.main.open_fragment_hot.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class OpenSelectFragment : KidBaseFragment() {

    companion object {
        /**
         * index and tabName are assigned through FragmentArgument delegates, while tabId is set as
         * a plain field.
         */
        fun newInstance(index: Int, tabId:String?, tabName:String?): OpenSelectFragment {
            val fragment = OpenSelectFragment()
            fragment.index = index
            fragment.tabId = tabId
            fragment.tabName = tabName
            return fragment
        }
    }

    /**
     * Defaults to 0 and is used to build the recycler view's tag.
     */
    var index: Int by FragmentArgument("index", 0)

    var tabId:String? = null
    var tabName: String? by FragmentArgument("tab_name", null)

    /**
     * The view model is resolved against the activity, so every tab in that activity shares one
     * instance. If the fragment has no activity at first access, this stays null, because lazy
     * caches its first result.
     */
    private val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.let { ViewModelProvider(it).get(OpenHomeViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.open_fragment_hot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With index 2 the tag becomes "nested_recycler_view_tag_2".
        open_rv_products.tag = String.format("nested_recycler_view_tag_%s", index)
        open_rv_products.layoutManager = LinearLayoutManager(view.context)
        open_rv_products.itemAnimator = DefaultItemAnimator()
        // The adapter reports row taps back through onViewClick as a type, a position and the
        // row's data.
        open_rv_products.adapter = OpenProductAdapter("10", this@OpenSelectFragment, ::onViewClick)
        open_rv_products.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each row gets dp9 on the left and right, dp10 on top and nothing below. Every
                // side falls back to 0 when there is no view model.
                outRect.set(homeViewModel?.dp9 ?: 0, homeViewModel?.dp10 ?: 0, homeViewModel?.dp9 ?: 0, 0)
            }
        })
        // The fetcher calls queryRecommendData with a page number and a callback that takes a
        // Boolean.
        pagedListFetcher = PagedListFetcher(
            recyclerView = open_rv_products,
            lifecycle = lifecycle,
            lifecycleScope = lifecycleScope,
            queryData = { page, next -> queryRecommendData(page, next)}
        )

        // The retry action reloads from the start through the fetcher, which is null until the
        // line above has run.
        open_view_empty.attach(open_rv_products, lifecycle) {
            pagedListFetcher?.onRefresh()
        }

    }

    private fun queryRecommendData(page:Int, next: (Boolean) -> Unit) {
        // The last lambda runs when the query yields nothing, switching the empty view to its
        // error state.
        homeViewModel?.querySelectProduct(page, next) {
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        // The safe call covers a callback that arrives after the view is gone.
        open_view_empty?.setViewState(OpenEmptyView.STATE_ERROR)
    }

    /**
     * Assigned in onViewCreated and null before that.
     */
    private var pagedListFetcher: PagedListFetcher? = null

    private fun onViewClick(type: Int, position: Int, data: Any?) {
        // A coroutine is needed because onShelfClick suspends. The handler has an empty body, so
        // exceptions thrown by any branch end here. Type codes other than 0 to 3 do nothing.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            when (type) {
                0 -> onRootClick(position, data)
                1 -> onShareClick(position, null, data)
                2 -> onShelfClick(position, d = data)
                3 -> onListClick(position, null, data)
            }
        }
    }

    /**
     * 点击商品详情
     */
    private fun onRootClick(position: Int, data: Any?) {
        // Data that is not an OpenProductModel is ignored, and no tracking is sent for it.
        if(data is OpenProductModel) {
            val skuId = data.skuId
            if(skuId != null) {
                // The skuId is inserted into the detail-page command, which
                // OpenConstants.openCmdOrH5 opens.
                val productId = String.format("https://w.shop.example?cmd=zbproductdetail&skuid=%s", skuId)
                OpenConstants.openCmdOrH5(context, productId)

                // Back from the detail page, the row shows whether the product was put in the shop
                // there (the model has no price or title fields to refresh).
                lifecycleScope.launchWhenResumed {
                    homeViewModel?.queryShopProductStatus(skuId) {
                        if (it) data.isInShop = true
                        // direct notify
                        open_rv_products?.adapter?.notifyItemChanged(position)
                    }
                }
            }
            // The click is tracked even when skuId is null; skuid is then sent as an empty string.
            val params = mutableMapOf<String, String>()
            params["skuid"] = data.skuId ?: ""
            // A null tabName is sent as the text "null".
            params["title"] = tabName.toString()
            KWInternal.getInstance().moduleTracker.beginTracker()
                .setBizType("006")
                .setPageId("121011604")
                .setBlockId("200033")
                .setPositionId(position.toString())
                .setPositionParam(params)
                .postClickEvent()
        }
    }

    fun onShareClick(position:Int, storeCode: String?, data: Any?) {
        // 分享
        if(data is OpenProductModel) {
            // The first apply fills in the share model; the second shows the share fragment built
            // from it.
            RKSimpleShareModel().apply {
                // 描述
                isNeedShareDesc = true
                // 二创视频
                videoUrl = data.videoUrl
                // 是否转短链
                isNeedShortLinkTransfer = true
                // 分享面板
                isNeedNewPanel = true
                // 二维码页面
                isNeedNewQrPage = true
                empId = KWInternal.getInstance().authAccount?.empId ?: ""
                // An activityId of "A1" gives 1 whatever the storeCode is. With no activityId but
                // a storeCode it is 3, otherwise 2. onViewClick always passes a null storeCode, so
                // taps from the list only produce 1 or 2.
                type = when {
                    !data.activityId.isNullOrEmpty() -> 1
                    !storeCode.isNullOrEmpty() -> 3
                    else -> 2
                }
                linkType = if(!data.activityId.isNullOrEmpty()) "20" else "2"
                activityId = data.activityId
                this.storeCode = storeCode
                skuId = data.skuId
                miniProgramCardPic = data.skuPicCdnUrl
                sharePlusPlanId = data.sharePlusPlanId
                val priceNameList = PreferencesUtil.getShareAppPriceNameList(context)
                // The true when any price label of the promotion, with a null label treated as "",
                // is in the stored name list. A null promotion or label list counts as false.
                val belongToLimit = data.promotion?.pmPriceLabels?.any { it.label ?: "" in priceNameList } ?: false
                scene = if(belongToLimit) ShareScene.SCENE_LIMIT_SHARE_H5 else ShareScene.SCENE_TAB_YUNKE
            }.apply {
                RKCommonShareFragment.getInstance(this).show(parentFragmentManager, null)
            }

            val params = mutableMapOf<String, String>()
            params["skuid"] = data.skuId ?: ""
            params["storecode"] = storeCode ?: ""
            params["title"] = tabName.toString()
            KWInternal.getInstance().moduleTracker.beginTracker()
                .setBizType("006")
                .setPageId("121011604")
                .setBlockId("200036")
                .setPositionId(position.toString())
                .setPositionParam(params)
                .postClickEvent()
        }
    }

    /**
     * 上架
     */
    private suspend fun onShelfClick(position:Int, storeId: String? = null, d: Any?) {
        // The row is re-read from the adapter at this position, and the passed d is not used.
        val data = (open_rv_products?.adapter as? OpenBaseAdapter)?.getItem(position)
        if(data !is OpenProductModel) return
        // A product already in the shop only shows a toast and returns before any tracking.
        if(data.isInShop == true) {
            KWInternal.getInstance().toast?.kwMakeToast(context, R.string.open_text_already_in_shop)
            return
        }

        val skuId = data.skuId
        val productModel = data
        if(skuId != null) {
            // On success, the flag chooses between the already-added and the added message. The
            // model is marked as in the shop and its row redrawn, so a second tap hits the early
            // return above. On failure, the server's text is shown, or a fallback when it is
            // empty. The last lambda drives the loading indicator.
            homeViewModel?.addProduct2Shop(skuId, null, {
                OpenConstants.toastSomething(context, getString(if(it == true) R.string.open_text_already_add else R.string.open_text_add_shelf_success))
                productModel.apply {
                    isInShop = true
                }
                // direct notify
                open_rv_products?.adapter?.notifyItemChanged(position)
            }, {
                OpenConstants.toastSomething(context, if (it.isNullOrEmpty()) getString(R.string.open_text_add_shelf_fail) else it)
            }) {
                if(it == OpenConstants.STATE_LOADING) {
                    showLoadingProgress()
                } else {
                    hideLoadingProgress()
                }
            }
        }

        // The request is not awaited, so tracking is posted at once. It is also sent when skuId is
        // null. storecode is always empty here, because onViewClick never passes storeId.
        val params = mutableMapOf<String, String>()
        params["skuid"] = data.skuId ?: ""
        params["storecode"] = storeId ?: ""
        params["title"] = tabName.toString()
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType("006")
            .setPageId("121011604")
            .setBlockId("200035")
            .setPositionId(position.toString())
            .setPositionParam(params)
            .postClickEvent()
    }

    /**
     * 加入清单
     */
    private fun onListClick(position: Int, storeId: String?, data: Any?) {
        if(data is OpenProductModel) {
            // The skuId is passed on even when it is null. The first callback chooses between the
            // already-listed and the success message.
            homeViewModel?.addProduct2List(data.skuId, { exist ->
                val text = getString(if (exist == true) R.string.open_text_goods_exist else R.string.open_text_add_inventory_success)
                OpenConstants.toastSomething(context, text)
            }, {
                // error
                OpenConstants.toastSomething(context, it ?: getString(R.string.open_text_add_list_fail))
            }) {
                // loading state
                if(it == OpenConstants.STATE_LOADING) {
                    showLoadingProgress()
                } else {
                    hideLoadingProgress()
                }
            }

            val params = mutableMapOf<String, String>()
            params["skuid"] = data.skuId ?: ""
            params["title"] = tabName.toString()
            KWInternal.getInstance().moduleTracker.beginTracker()
                .setBizType("006")
                .setPageId("121011604")
                .setBlockId("200034")
                .setPositionId(position.toString())
                .setPositionParam(params)
                .postClickEvent()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each page from the shared live data goes to the adapter; the empty view then follows
        // whether the adapter holds products.
        queryLiveData()?.observe(viewLifecycleOwner) { page ->
            val adapter = open_rv_products.adapter
            if (adapter is OpenProductAdapter) {
                // The adapter gets the page number, the has-next flag and this page's items.
                adapter.updateItems(page.page, page.next, page.items)
                // The state is decided from all products the adapter now holds, not just this
                // page.
                open_view_empty?.setViewState(
                    if(adapter.getProductModels().isNotEmpty()) OpenEmptyView.STATE_FULL else OpenEmptyView.STATE_EMPTY)
            }
        }

        // 商品推荐背景距离顶部的距离
        homeViewModel?.tabTopPixel?.observe(viewLifecycleOwner) {
            (ConstraintSet().apply {
                // Cloning copies the current constraints, so only the list's top connection
                // changes.
                clone(open_cl_root)
                // The top margin is min(tabTopPixel + dp8, dp20). With dp8 = 24 and dp20 = 60, a
                // value of 5 gives 29, while 50 gives min(74, 60) = 60.
                connect(R.id.open_rv_products, ConstraintSet.TOP, R.id.open_cl_root, ConstraintSet.TOP, Math.min(it + (homeViewModel?.dp8 ?: 0), homeViewModel?.dp20 ?: 0))
            })
                .applyTo(open_cl_root)
        }
    }
    /**
     * Null when there is no view model, in which case no page observer is registered.
     */
    private fun queryLiveData(): MutableLiveData<OpenWrapperModel<OpenProductModel>>? = homeViewModel?.homeSelectProductLiveData
}
