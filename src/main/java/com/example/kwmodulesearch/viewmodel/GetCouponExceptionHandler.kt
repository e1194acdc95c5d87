/*
 * Handles a coroutine failure during coupon loading by showing the coupon dialog with the caller's
 * callback, then setting showCoupon to true. The context key is supplied by the caller.
 */
package com.example.kwmodulesearch.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class GetCouponExceptionHandler (key: CoroutineContext.Key<*>, val model: MixSearchViewModel, val callback: (manSum: String?, canUseFullNum: String?) -> Unit): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.showCouponDialog(callback)
        model.showCoupon = true
    }
}
