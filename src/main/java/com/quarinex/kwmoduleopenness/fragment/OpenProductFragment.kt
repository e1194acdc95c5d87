/*
 * Drives a store tab that lists products, built on OpenStoreFragment. Once the store code is
 * observed, it requests the tab navigation and binds the paged list fetcher, and product pages
 * load through the home view model into homeProductLiveData. Tapping an item opens its detail
 * screen and, after the fragment resumes, refreshes the item's in-shop flag. The shelf and list
 * buttons add the product through the view model, with loading and toast feedback. Each click path
 * posts a tracker event with the position, the sku id and a title joining the tab name to the
 * current navigation name.
 */
package com.quarinex.kwmoduleopenness.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenBaseAdapter
import com.quarinex.kwmoduleopenness.model.OpenProductModel
import com.quarinex.kwmoduleopenness.model.OpenWrapperModel
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel

/**
 *@function 店铺商品tab   bizType  006  pageId  121011604
 */
class OpenProductFragment : OpenStoreFragment() {

    companion object {
        /**
         * Sets the inherited index, tab name and optClose on a new instance; null values are kept
         * and only turned into "0" when a request is built.
         */
        fun getInstance(index: Int, tabName: String?, optClose: String?): OpenProductFragment {
            return OpenProductFragment().apply {
                this.index = index
                this.tabName = tabName
                this.optClose = optClose
            }
        }
    }

    override fun queryNavi() {
        // optClose falls back to "0" when it is null or blank, so both null and "  " send "0";
        // type and version are fixed.
        val params = mutableMapOf<String, String>(
            "optClose" to (optClose ?: "0").ifBlank { "0" },
            "type" to "0",
            "version" to "v20200930"
        )
        storeViewModel.queryTabNavigation(params)
    }

    override fun queryTabProduct(page: Int, storeCode: String?, navigationId: String?, nodeCode: String?, optClose: String?, moreCallback: (Boolean) -> Unit) {
        // Uses the optClose parameter, not the field, normalised the same way; storeCode and
        // nodeCode are accepted but not passed on.
        homeViewModel?.queryTabProduct(page, navigationId = navigationId, optClose = if (optClose.isNullOrBlank()) "0" else optClose, moreCallback = moreCallback) {
            // This callback sets the empty view to its error state; it does nothing if it runs
            // after the view is destroyed.
            view?.findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(OpenEmptyView.STATE_ERROR)
        }
    }

    override fun queryPageType(): String = "1" //店铺商品

    override fun onRootClick(position: Int, data: Any?) {
        if (data is OpenProductModel) {
            val skuId = data.skuId
            // The detail screen and the status refresh need a skuId, but the tracker event below
            // is posted anyway with an empty skuid.
            skuId?.let {
                OpenConstants.openCmdOrH5(context, String.format("https://w.shop.example?cmd=zbproductdetail&skuid=%s", it))
                // The status query waits for the resumed state, so it runs after the user returns
                // from the detail screen; only a true result marks the item as in shop, and only
                // that row is redrawn.
                lifecycleScope.launchWhenResumed {
                    homeViewModel?.queryShopProductStatus(it) {
                        if (it == true) {
                            data.isInShop = true
                            view?.findViewById<RecyclerView>(R.id.open_rv_products)?.adapter?.notifyItemChanged(position)
                        }
                    }
                }
            }
            KWInternal.getInstance()
                    .moduleTracker
                    .beginTracker()
                    .setBizType("006")
                    .setPageId("121011604")
                    .setBlockId("200033")
                    .setPositionId(position.toString())
                    .setPositionParam(mutableMapOf<String, String>().also { params ->
                        params["skuid"] = data.skuId ?: ""
                        // For example, tab "Hot" and navigation "Drinks" give "Hot_Drinks"; a null
                        // tabName appears as "null" in the string.
                        params["title"] = "${tabName}_$currentNavigationName"
                    }).postClickEvent()
        }
    }

    override fun observableStoreCode() {
        // Navigation is requested before the paged fetcher is bound.
        queryNavi()
        bindPagedListFetcher()
    }

    override fun queryLiveData(viewModel: OpenHomeViewModel?): MutableLiveData<OpenWrapperModel<OpenProductModel>>? = viewModel?.homeProductLiveData

    override suspend fun onShelfClick(position: Int, storeId: String?, data: Any?) {
        // requireView throws if the view is gone; the item comes from the adapter at this
        // position, not from the data argument.
        val adapter = requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter
        val item = (adapter as? OpenBaseAdapter)?.getItem(position)
        if (item is OpenProductModel) {
            // An item already in the shop only shows a toast and returns, so no request or tracker
            // event is sent.
            if (item.isInShop == true) {
                KWInternal.getInstance().toast?.kwMakeToast(context, R.string.open_text_already_in_shop)
                return
            }
            item.skuId?.let {
                // On success, isExist true picks the already-added text and anything else picks
                // the success text; either way the row is marked and redrawn. An empty or null
                // error message falls back to the fail text.
                homeViewModel?.addProduct2Shop(it, successCallback = { isExist ->
                    OpenConstants.toastSomething(context, getString(if (isExist == true) R.string.open_text_already_add else R.string.open_text_add_shelf_success))
                    item.isInShop = true
                    view?.findViewById<RecyclerView>(R.id.open_rv_products)?.adapter?.notifyItemChanged(position)
                }, errorCallback = { msg ->
                    OpenConstants.toastSomething(context, msg.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.open_text_add_shelf_fail))
                }, stateCallback = {
                    if (it == OpenConstants.STATE_LOADING) showLoadingProgress() else hideLoadingProgress()
                })
            }
            KWInternal.getInstance()
                    .moduleTracker
                    .beginTracker()
                    .setBizType("006")
                    .setPageId("121011604")
                    .setBlockId("200035")
                    .setPositionId(position.toString())
                    .setPositionParam(mutableMapOf<String, String>().also { params ->
                        params["skuid"] = item.skuId ?: ""
                        // Only the shelf event carries the store code.
                        params["storecode"] = storeCode ?: ""
                        params["title"] = "${tabName}_$currentNavigationName"
                    }).postClickEvent()
        }
    }

    override suspend fun onListClick(position: Int, storeId: String?, data: Any?) {
        if (data is OpenProductModel) {
            // Unlike the shelf path, there is no in-shop check or row update; a null message falls
            // back to the fail text, but an empty one is shown as it is.
            homeViewModel?.addProduct2List(data.skuId, {
                OpenConstants.toastSomething(context, getString(if (it == true) R.string.open_text_goods_exist else R.string.open_text_add_inventory_success))
            }, { msg ->
                OpenConstants.toastSomething(context, msg ?: getString(R.string.open_text_add_list_fail))
            }, {
                // Any state other than loading hides the progress indicator.
                if (it == OpenConstants.STATE_LOADING) showLoadingProgress() else hideLoadingProgress()
            })
            KWInternal.getInstance()
                    .moduleTracker
                    .beginTracker()
                    .setBizType("006")
                    .setPageId("121011604")
                    .setBlockId("200034")
                    .setPositionId(position.toString())
                    .setPositionParam(mutableMapOf<String, String>().also { params ->
                        params["skuid"] = data.skuId ?: ""
                        params["title"] = "${tabName}_$currentNavigationName"
                    }).postClickEvent()
        }
    }
}
