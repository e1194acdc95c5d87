/*
 * Coroutine exception handler: any uncaught failure posts an empty list to
 * barSkuListResultLiveData, so observers get an empty result rather than nothing.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SkuIdByBarCodeExceptionHandler(key: CoroutineContext.Key<*>,private val model: SMGProductDetailViewModel)
    : AbstractCoroutineContextElement(key),CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        // postValue can be called from any thread.
        model.barSkuListResultLiveData.postValue(listOf())
    }
}
