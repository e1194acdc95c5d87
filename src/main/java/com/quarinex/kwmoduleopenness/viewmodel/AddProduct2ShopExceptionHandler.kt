/*
 * Coroutine exception handler that discards the exception and signals failure through optional
 * callbacks: errorCallback is given null, not the exception message, and stateCallback is then
 * given 1.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AddProduct2ShopExceptionHandler(
    key: CoroutineContext.Key<*>, private val errorCallback: ((String?) -> Unit)?,
    private val stateCallback: ((Int) -> Unit)?
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorCallback?.invoke(null)
        stateCallback?.invoke(1)
    }
}
