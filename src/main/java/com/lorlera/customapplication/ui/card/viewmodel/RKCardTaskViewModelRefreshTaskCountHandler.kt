/*
 * Exception handler for refreshTaskCount's coroutine: on failure it only clears the loading flag,
 * so taskCountLiveData keeps its previous value.
 */
package com.lorlera.customapplication.ui.card.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class RKCardTaskViewModelRefreshTaskCountHandler(private val viewModel: RKCardTaskViewModel) :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.loadingLiveData.postValue(false)
    }
}
