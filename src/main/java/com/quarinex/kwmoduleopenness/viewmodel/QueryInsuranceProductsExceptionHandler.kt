/*
 * Handles uncaught coroutine failures of the insurance-products query: it first tells moreCallback
 * there is no more to load, then hands the exception message, which may be null, to errorCallback.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class QueryInsuranceProductsExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val moreCallback: ((Boolean) -> Unit)?,
    private val errorCallback: ((String?) -> Unit)?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        moreCallback?.invoke(false)
        errorCallback?.invoke(exception.message)
    }
}
