/*
 * Handles a coroutine failure by launching a new coroutine in the view model's scope that runs the
 * no-argument callback. The caller's failure path therefore runs there instead of in the failed
 * coroutine. The key comes from the caller.
 */
package com.example.kwmodulesearch.viewmodel

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class KwGetMixedSearchDataExceptionHandler(key: CoroutineContext.Key<*>, val model: MixSearchViewModel, val callback: () -> Unit) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.viewModelScope.launch {
            callback.invoke()
        }
    }
}
