/*
 * Fetches material info for a SKU through a remote service on an IO thread and passes the response
 * data, or null, to the caller's callback on the main thread.
 */
package com.quarinex.kwmoduleshare.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleshare.model.KwMaterialInfoData
import com.quarinex.kwmoduleshare.service.KwMaterialService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareMaterialViewModel(application: Application) : AndroidViewModel(application) {

    fun queryMaterialInfo(skuId: String, callback: (KwMaterialInfoData?) -> Unit) {
        // Any exception thrown in the launched coroutine, including a failed request, ends up here
        // and reports null to the callback rather than propagating.
        val crashHandler = CoroutineExceptionHandler { _, _ ->
            callback(null)
        }
        viewModelScope.launch(Dispatchers.Main + crashHandler) {
            withContext(Dispatchers.IO) {
                val param = mutableMapOf(
                    Pair("sku_id", skuId),
                    Pair("product_type", "1")
                )
                val response =
                    KWServiceGenerator.createService(KwMaterialService::class.java).queryMaterial(param)
                // Switches back so the callback runs on the main thread; a null response also
                // yields null.
                withContext(Dispatchers.Main) {
                    callback(response?.data)
                }
            }
        }
    }
}
