/*
 * Declares the cart module contract: binding a footer fragment into a container id for a page,
 * adding a SKU to the shop cart with optional success, error-message and integer-state callbacks,
 * and initialising the cart for an entity.
 */
package com.quarinex.component.function.cart

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

interface IKwModuleCart {
    fun bindFooterFragment(fragmentManager: FragmentManager, id: Int, pageId: String?)

    // add to shop cart
    fun add2ShopCart(activity: FragmentActivity, clickView: View, skuId: String, entityId: String, regionId: String, successCallback: (() -> Unit)? = null, errorCallback: ((String) -> Unit)? = null, stateCallback: ((Int) -> Unit)? = null)

    fun initShopCart(activity: FragmentActivity, entityId: String)
}
