/*
 * Coroutine exception handler: on any uncaught failure it hides the loading indicator via the view
 * model's loading LiveData and shows the exception text as a short Toast.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import android.app.Application
import android.widget.Toast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 通用用来处理异常然后隐藏loading，显示Toast
 */
internal class HideLoadingToastExceptionHandler(key: CoroutineContext.Key<*>,private val model: SMGProductDetailViewModel,private val application: Application)
    : AbstractCoroutineContextElement(key),CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Uses setValue rather than postValue, so this handler must run on the main thread.
        model.mLoadingStatusLiveData.value = LoadingStatus.HIDE
        Toast.makeText(application,exception.toString(),Toast.LENGTH_SHORT).show()
    }
}
