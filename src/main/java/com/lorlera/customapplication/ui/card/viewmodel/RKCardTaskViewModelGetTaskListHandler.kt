/*
 * Exception handler for getTaskList's coroutine: when the request throws, it clears the loading
 * flag and tells moreCallback there are no more pages, so paging stops.
 */
package com.lorlera.customapplication.ui.card.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class RKCardTaskViewModelGetTaskListHandler(private val viewModel: RKCardTaskViewModel, private val moreCallback: ((Boolean) -> Unit)?) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /**
     * The exception is dropped, and the task list and empty flags are left unchanged.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.loadingLiveData.postValue(false)
        moreCallback?.invoke(false)
    }
}
