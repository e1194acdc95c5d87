/*
 * Receives a value from an RxJava stream and hands it, with the sku id and the search request's
 * entity id, to the cart module's add-to-cart call. Null ids are replaced with empty strings. A
 * progress type of 1 shows the fragment's loading indicator and any other type hides it.
 */
package com.example.kwmodulesearch.fragment

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.example.kwmodulesearch.R
import com.quarinex.component.internal.KWInternal
import io.reactivex.functions.Consumer

internal class StoreAdd2CartConsumer(
    private val fragmentActivity: FragmentActivity,
    private val fragment: KwProductSearchResultFragment,
    private val clickView: View,
    private val skuId: String?
) : Consumer<String> {

    override fun accept(t: String) {
        // If the internal instance or its cart module is null, nothing is added and no callback
        // runs.
        KWInternal.getInstance()?.moduleCart?.add2ShopCart(
            fragmentActivity,
            clickView,
            skuId ?: "",
            fragment.searchRequest?.entityId ?: "",
            t,
            AddCartSuccessCallback,
            messageCallback@{ message: String? ->
                if (TextUtils.isEmpty(message)) {
                    // A null or empty message falls back to the generic add-to-cart failure string
                    // resource.
                    KWInternal.getInstance().toast.kwMakeToast(
                        fragmentActivity,
                        R.string.search_add_cart_fail
                    )
                } else {
                    KWInternal.getInstance().toast.kwMakeToast(fragmentActivity, message)
                }
            },
            progressCallback@{ type: Int ->
                if (type == 1) fragment.showLoadingProgress() else fragment.hideLoadingProgress()
            }
        )
    }
}
