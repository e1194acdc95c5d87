/*
 * Builds a parameter map, calls the service's addProduct2Shop, and reports the result through
 * optional callbacks. stateCallback gets 2 before the request and 1 after the result is handled.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleopenness.service.KwOpenService

internal suspend fun OpenHomeViewModel.addProduct2ShopRequest(
    stateCallback: ((Int) -> Unit)?,
    storeId: String?,
    skuId: String?,
    successCallback: ((Boolean) -> Unit)?,
    errorCallback: ((String?) -> Unit)?
) {
    stateCallback?.invoke(2)
    // A null or empty storeId sends type "2" with only skuId. Otherwise type "1" also carries
    // storeCode. In both cases a null skuId becomes an empty string.
    val param = if (storeId.isNullOrEmpty()) {
        mapOf("type" to "2", "skuId" to skuId.orEmpty())
    } else {
        mapOf("type" to "1", "skuId" to skuId.orEmpty(), "storeCode" to storeId)
    }
    val respModel = KWServiceGenerator.createService(KwOpenService::class.java)
        .addProduct2Shop(param)
    // Code "0" reports false and "3" reports true to successCallback. Any other code passes msg to
    // errorCallback. If the call throws, none of these run, and neither does the final state
    // update.
    when (respModel.code) {
        "0" -> {
            successCallback?.invoke(false)
        }
        "3" -> {
            successCallback?.invoke(true)
        }
        else -> {
            errorCallback?.invoke(respModel.msg)
        }
    }
    stateCallback?.invoke(1)
}
