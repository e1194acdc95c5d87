package com.quarinex.kwmoduleopenness.fragment

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenNavigationModel
import com.quarinex.kwmoduleopenness.model.OpenProductModel

/*
 * What the store's product tabs (OpenStoreFragment and OpenProductFragment) do on a tap, and
 * what they do with the answers of adding a product to the own shop or to the list.
 */

/** The adapter's click codes: 0 the row, 1 share, 2 add to the own shop, 3 add to the list. */
internal suspend fun viewClickBlock(fragment: OpenStoreFragment, type: Int, position: Int, data: Any?) {
    when (type) {
        0 -> fragment.onRootClick(position, data)
        1 -> fragment.onShareClick(position, fragment.storeCode, data)
        2 -> fragment.onShelfClick(position, fragment.storeCode, data)
        3 -> fragment.onListClick(position, fragment.storeCode, data)
    }
}

/** Back from the detail page, the row is marked when the product has been put on the shelf there. */
internal fun rootClickBlock(skuId: String, storeCode: String, fragment: OpenStoreFragment, data: OpenProductModel, position: Int) {
    fragment.homeViewModel?.queryShopProductStatus(skuId, storeCode.isNotEmpty()) { inShop ->
        if (inShop) {
            data.isInShop = true
            notifyRow(fragment, position)
        }
    }
}

private fun notifyRow(fragment: OpenStoreFragment, position: Int) {
    fragment.view?.findViewById<RecyclerView>(R.id.open_rv_products)?.adapter?.notifyItemChanged(position)
}

/** Added (or there already): told which, and the row shows it is in the shop. */
internal class ShelfToggleCallback(
    private val fragment: OpenStoreFragment,
    private val storeId: String?,
    private val data: OpenProductModel,
    private val position: Int
) : (Boolean) -> Unit {
    override fun invoke(exist: Boolean) {
        val context = fragment.context ?: return
        OpenConstants.toastSomething(context, context.getString(
            if (exist) R.string.open_text_already_add else R.string.open_text_add_shelf_success))
        data.isInShop = true
        notifyRow(fragment, position)
    }
}

internal class ShelfErrorCallback(
    private val fragment: OpenStoreFragment,
    private val storeId: String?,
    private val data: OpenProductModel,
    private val position: Int
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        val context = fragment.context ?: return
        OpenConstants.toastSomething(context, if (msg.isNullOrEmpty()) context.getString(R.string.open_text_add_shelf_fail) else msg)
    }
}

/** Shows the loading mask while busy and hides it otherwise. */
internal class ShelfCountCallback(
    private val fragment: OpenStoreFragment,
    private val storeId: String?,
    private val data: OpenProductModel,
    private val position: Int
) : (Int) -> Unit {
    override fun invoke(state: Int) {
        if (state == OpenConstants.STATE_LOADING) fragment.showLoadingProgress() else fragment.hideLoadingProgress()
    }
}

/** Added to the list; exist tells it was there already. */
internal class ListGuideCallback(
    private val activity: Activity,
    private val fragment: OpenStoreFragment,
    private val data: OpenProductModel,
    private val storeId: String?
) : (Boolean?) -> Unit {
    override fun invoke(exist: Boolean?) {
        OpenConstants.toastSomething(activity, activity.getString(
            if (exist == true) R.string.open_text_goods_exist else R.string.open_text_add_inventory_success))
    }
}

internal class ListGuideErrorCallback(
    private val activity: Activity,
    private val fragment: OpenStoreFragment,
    private val data: OpenProductModel,
    private val storeId: String?
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        OpenConstants.toastSomething(activity, if (msg.isNullOrEmpty()) activity.getString(R.string.open_text_add_list_fail) else msg)
    }
}

/** Shows the loading mask while busy and hides it otherwise. */
internal class ListGuideFailureCallback(
    private val activity: Activity,
    private val fragment: OpenStoreFragment,
    private val data: OpenProductModel,
    private val storeId: String?
) : (Int) -> Unit {
    override fun invoke(state: Int) {
        if (state == OpenConstants.STATE_LOADING) fragment.showLoadingProgress() else fragment.hideLoadingProgress()
    }
}

/** The store's category navigation: the tabs are built, or without any the list loads at once. */
internal class NavigationObserver(private val fragment: OpenStoreFragment) : Observer<List<OpenNavigationModel>> {
    override fun onChanged(navigationModels: List<OpenNavigationModel>?) {
        if (fragment.view == null) return
        fragment.bindNavigationView(navigationModels.orEmpty())
        if (navigationModels.isNullOrEmpty()) {
            fragment.pagedListFetcher?.onRefresh()
        }
    }
}
