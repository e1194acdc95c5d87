/*
 * Exception handler for operateTask's coroutine: a thrown request is reported the same way as a
 * failed response code, as false, and then loading is cleared.
 */
package com.lorlera.customapplication.ui.card.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class RKCardTaskViewModelOperateTaskHandler(private val viewModel: RKCardTaskViewModel) :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /**
     * The exception itself is neither logged nor rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.operateTaskLiveData.postValue(false)
        viewModel.loadingLiveData.postValue(false)
    }
}
