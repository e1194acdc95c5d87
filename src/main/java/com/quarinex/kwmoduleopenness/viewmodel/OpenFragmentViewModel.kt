/*
 * Loads two navigation lists from a remote service and publishes them through LiveData. Each query
 * starts a coroutine in viewModelScope, runs the service call on the IO dispatcher, then sets its
 * own LiveData from the launching context. A thrown failure or a missing payload posts an empty
 * list instead of leaving the old value. The two queries are independent and share no state.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleopenness.model.OpenChildNavigationModel
import com.quarinex.kwmoduleopenness.model.OpenNavigationModel
import com.quarinex.kwmoduleopenness.service.KwOpenService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenFragmentViewModel(application: Application) : AndroidViewModel(application) {
    val homeProductNavigationLiveData = MutableLiveData<List<OpenNavigationModel>>()
    val homeChildNavigationLiveData = MutableLiveData<List<OpenChildNavigationModel>>()
    /**
     * The map is forwarded unchanged to the service call.
     */
    fun queryTabNavigation(map: Map<String, String>) {
        // A thrown request or parse error ends up here and clears the tab list.
        val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
            homeProductNavigationLiveData.value = emptyList()
        }
        this.viewModelScope.launch(exceptionHandler) {
            // A null content or navs field becomes an empty list, so observers never receive null
            // from this path.
            val queryTabNavigationResponse = queryTabNavigationInner(map) ?: emptyList()
            homeProductNavigationLiveData.value = queryTabNavigationResponse
        }
    }

    private suspend fun queryTabNavigationInner(map: Map<String, String>): List<OpenNavigationModel>? {
        return withContext(Dispatchers.IO) {
            // A new service instance is created for each call.
            KWServiceGenerator.createService(KwOpenService::class.java)
                .queryTabNavigation(map).content?.navs
        }
    }


    fun queryChildNavigation() {
        val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
            homeChildNavigationLiveData.value = emptyList()
        }
        this.viewModelScope.launch(exceptionHandler) {
            val queryTabNavigationResponse = withContext(Dispatchers.IO) {
                KWServiceGenerator.createService(KwOpenService::class.java).queryChildNavigation()
            }
            // A null data field posts an empty list, the same result as a failed request.
            homeChildNavigationLiveData.value = queryTabNavigationResponse.data ?: emptyList()
        }
    }

}
