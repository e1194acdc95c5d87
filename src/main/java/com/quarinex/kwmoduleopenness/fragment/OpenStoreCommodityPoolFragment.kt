/*
 * Shows one product pool for a single store and handles taps on its items: open detail, share, add
 * to the guide list, or put on the shelf. The store code comes from the home view model's live
 * data, and each emission saves it and builds a new PagedListFetcher. That fetcher pages through
 * queryRecommendData, which sends page, store code and pool ids to the view model. queryLiveData
 * hands out a live data kept per pool id, and the click handlers use storeCode with item fields,
 * setting isInShop and redrawing the row on success.
 */
package com.quarinex.kwmoduleopenness.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.share.ShareScene
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenBaseAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenCommodityPoolAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenStoreCommodityPoolAdapter
import com.quarinex.kwmoduleopenness.model.OpenProductForShareModel
import com.quarinex.kwmoduleopenness.model.OpenWrapperModel
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment

class OpenStoreCommodityPoolFragment : OpenCommodityPoolFragment() {

    companion object {
        /**
         * Copies the four tab values onto the new instance as plain properties.
         */
        fun newInstance(
            index: Int,
            tabId: String?,
            tabName: String?,
            poolIds: String?
        ) = OpenStoreCommodityPoolFragment().apply {
            this.index = index
            this.tabId = tabId
            this.tabName = tabName
            this.poolIds = poolIds
        }
    }

    /**
     * Stays empty until the store code live data first emits; the paged fetcher is only built
     * after that.
     */
    private var storeCode: String = ""

    override fun initData() {
        // Every emission replaces the fetcher, so a new store code restarts paging against it;
        // only the pair's first value is kept.
        homeViewModel?.storeCodeLiveData?.observe(viewLifecycleOwner) {
            storeCode = it.first
            pagedListFetcher = PagedListFetcher(
                recyclerView = requireView().findViewById(R.id.open_rv_products),
                lifecycle = lifecycle,
                coroutineScope = lifecycleScope,
                queryData = ::queryRecommendData
            )
        }
        // The empty view's retry refreshes whichever fetcher exists at that moment, and does
        // nothing if no store code has arrived yet.
        requireView().findViewById<OpenEmptyView>(R.id.open_view_empty)
            .attach(requireView().findViewById(R.id.open_rv_products), lifecycle,
                { pagedListFetcher?.onRefresh() })
    }

    override fun queryRecommendData(page: Int, moreCallback: (Boolean) -> Unit) {
        val ids = poolIds
        // Without pool ids no request is made and moreCallback is never invoked.
        if (ids != null) {
            homeViewModel?.queryStoreCommodityPoolProducts(page, storeCode, ids, moreCallback
            ) {
                showEmptyView()
            }
        }
    }

    override fun queryLiveData(): MutableLiveData<OpenWrapperModel<OpenProductForShareModel>>? {
        // The map entry is created on first request and reused after, so a later call with the
        // same ids gets the same live data; null poolIds yields null.
        return poolIds?.let { homeViewModel?.storeCommodityPoolLiveDataMap?.getOrPut(it) { MutableLiveData() } }
    }

    override fun createAdapter(): OpenCommodityPoolAdapter {
        return OpenStoreCommodityPoolAdapter(this, ::onViewClick)
    }

    override fun onRootClick(
        position: Int,
        data: Any?,
        report: Boolean
    ) {
        if (data is OpenProductForShareModel) {
            val skuId = data.skuid ?: return
            val storeCode = storeCode ?: return
            // The format receives skuId first and storeCode second.
            val url = String.format(OpenConstants.STORE_PRODUCT_DETAIL, skuId, storeCode)
            OpenConstants.openCmdOrH5(context, url)
            // Waits until the fragment is resumed again, such as after returning from the detail
            // page, then asks for shop status; only a true answer marks the item and redraws its
            // row.
            lifecycleScope.launchWhenResumed {
                homeViewModel?.queryShopProductStatus(skuId, true) {
                    if (it == true) {
                        data.isInShop = true
                        requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter?.notifyItemChanged(
                            position
                        )
                    }
                }
            }
        }
    }

    override fun onShareClick(
        position: Int,
        data: Any?,
        report: Boolean
    ) {
        if (data is OpenProductForShareModel) {
            val share = RKSimpleShareModel()
            share.isNeedShareDesc = true
            share.isNeedShortLinkTransfer = true
            share.isNeedNewPanel = true
            share.isNeedNewQrPage = true
            // Falls back to an empty employee id when no signed-in account is available.
            share.empId = KWInternal.getInstance().authAccount?.empId ?: ""
            share.type = 3
            share.linkType = "2"
            share.storeCode = storeCode
            share.skuId = data.skuid
            share.miniProgramCardPic = data.picurl
            // Coupon fields are filled only when the item carries coupon info.
            data.couponInfo?.let {
                share.couponLink = it.couponLink
                share.couponValue = it.couponAmt
                share.couponSaleAmt = it.saleAmt
                share.couponType = it.isCashCoupon
            }
            share.scene = ShareScene.SCENE_TAB_YUNKE
            RKCommonShareFragment.getInstance(share).show(parentFragmentManager, null)
        }
    }

    override fun onListClick(
        position: Int,
        data: Any?
    ) {
        if (data is OpenProductForShareModel) {
            val activity = activity ?: return
            val skuId = data.skuid ?: return
            // The three callbacks report success, report failure, and toggle the loading progress
            // by state.
            KWInternal.getInstance().appProxy?.add2GuideDetail(
                activity,
                skuId,
                null,
                storeCode,
                { _: Boolean? ->
                    OpenConstants.toastSomething(
                        context,
                        getString(R.string.open_text_add_guide_success)
                    )
                },
                { it: String? ->
                    // An error with no message shows the failure text.
                    OpenConstants.toastSomething(
                        context,
                        if (it.isNullOrEmpty()) getString(R.string.open_text_add_list_fail) else it
                    )
                },
                { it: Int ->
                    if (it == OpenConstants.STATE_LOADING) showLoadingProgress() else hideLoadingProgress()
                }
            )
        }
    }

    override suspend fun onShelfClick(position: Int, d: Any?, report: Boolean) {
        // Re-reads the item from the adapter at this position; it returns early if the adapter
        // isn't an OpenBaseAdapter or has no item there.
        val data =
            (requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter as? OpenBaseAdapter)?.getItem(
                position
            ) ?: return
        if (data is OpenProductForShareModel) {
            // An item already marked as in shop gets a toast and no request.
            if (data.isInShop == true) {
                KWInternal.getInstance().toast?.kwMakeToast(
                    context, R.string.open_text_already_in_shop
                )
                return
            }
            val skuId = data.skuid ?: return
            homeViewModel?.addProduct2Shop(
                skuId,
                storeCode,
                {
                    // A true flag shows the already-added text, otherwise the success text; in
                    // both cases the item is marked in shop and its row redrawn.
                    OpenConstants.toastSomething(
                        context,
                        getString(if (it == true) R.string.open_text_already_add else R.string.open_text_add_shelf_success)
                    )
                    data.isInShop = true
                    requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter?.notifyItemChanged(
                        position
                    )
                },
                {
                    // An empty or null error message falls back to the shelf failure text.
                    OpenConstants.toastSomething(
                        context,
                        if (it.isNullOrEmpty()) getString(R.string.open_text_add_shelf_fail) else it
                    )
                },
                {
                    // Any state other than loading hides the progress.
                    if (it == OpenConstants.STATE_LOADING) showLoadingProgress() else hideLoadingProgress()
                }
            )
        }
    }
}
