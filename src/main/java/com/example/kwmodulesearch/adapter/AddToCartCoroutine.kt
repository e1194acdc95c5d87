package com.example.kwmodulesearch.adapter

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.service.KwCartService
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds the holder's sku to the cart (the online cart when logged in, else the guest cart). On
 * success (errno 0) the mini cart is queried again so the cart badge follows; otherwise the
 * server's message, or a default one, is shown.
 */
internal suspend fun AddToCartCoroutine(
    holder: KwSearchSuperMarketSubProductAdapter.SubTitleViewHolder,
    isLogin: Boolean,
    map: Map<String, String>
) {
    val service = KWServiceGenerator.createService(KwCartService::class.java)
    val response = withContext(Dispatchers.IO) {
        if (isLogin) service.kwAdd2Cart(map) else service.kwOffAdd2Cart(map)
    }
    if (response.errno == 0.0) {
        holder.getMiniCartData()
    } else if (response.errmsg.isNullOrEmpty()) {
        KWInternal.getInstance()?.toast?.kwMakeToast(holder.context, R.string.search_add_cart_fail)
    } else {
        KWInternal.getInstance()?.toast?.kwMakeToast(holder.context, response.errmsg)
    }
}
