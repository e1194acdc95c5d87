/*
 * A coroutine exception handler, registered under a key the caller supplies, that reports a failed
 * save by posting false to printErpLiveData.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SaveStoreErpExceptionHandler(key: CoroutineContext.Key<*>, viewModel: SMGProductDetailViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    private val viewModel = viewModel

    /**
     * The context and exception are ignored, so every failure posts the same false.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        //保存失败时通知界面
        viewModel.printErpLiveData.postValue(false)
    }
}
