/*
 * Coroutine exception handler that on an uncaught failure only hides the loading indicator and
 * shows no message.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SkuInfoExceptionHandler(key: CoroutineContext.Key<*>,private val model: SMGProductDetailViewModel) :
    AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // postValue allows calling from any thread, and the value is applied later on the main
        // thread.
        model.mLoadingStatusLiveData.postValue(LoadingStatus.HIDE)
    }
}
