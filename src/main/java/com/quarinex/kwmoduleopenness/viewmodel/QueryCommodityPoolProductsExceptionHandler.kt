/*
 * Coroutine exception handler that first reports false to moreCallback and then forwards the
 * exception's possibly null message to errorCallback. It skips whichever callback is null.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class QueryCommodityPoolProductsExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val moreCallback: ((Boolean) -> Unit)?,
    private val errorCallback: ((String?) -> Unit)?
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        moreCallback?.invoke(false)
        errorCallback?.invoke(exception.message)
    }
}
