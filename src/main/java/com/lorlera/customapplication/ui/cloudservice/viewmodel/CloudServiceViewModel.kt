/*
 * Sends a killOrder request for the logged-in employee and reports the outcome through two
 * optional callbacks. A string success flag picks the branch: the nested chat result goes to the
 * success callback and the server message to the error callback. Any exception thrown in the
 * coroutine, including network and parse failures, yields a fixed error message instead.
 */
package com.lorlera.customapplication.ui.cloudservice.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.lorlera.customapplication.ui.cloudservice.model.CloudServiceChatResultModel
import com.lorlera.customapplication.ui.cloudservice.model.CloudServiceRequestModel
import com.lorlera.customapplication.ui.cloudservice.service.CloudServiceApiService
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudServiceViewModel(context: Application) : AndroidViewModel(context) {
    fun killOrder(
        bk: String?,
        storeId: String?,
        successCallback: ((data: CloudServiceChatResultModel?) -> Unit)?,
        errorCallBack: ((String) -> Unit)?
    ) {
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            errorCallBack?.invoke("\u63a5\u5355\u5931\u8d25")
        }
        val data = CloudServiceRequestModel()
        data.empCode = KWInternal.getInstance().authAccount.empId //员工id
        data.businessKey = bk
        // A null or empty storeId falls back to "8000", so storeId "" sends "8000".
        data.storeId = if (storeId.isNullOrEmpty()) "8000" else storeId //门店id
        // The whole request object travels as one JSON string under the chatInfo key.
        val requestMap = mutableMapOf(Pair("chatInfo", Gson().toJson(data)))
        // The request runs on IO; both callbacks are invoked on the main thread (they toast and
        // open the chat).
        viewModelScope.launch(exceptionHandler) {
            val service = KWServiceGenerator.createService(
                CloudServiceApiService::class.java
            )
            val response = withContext(Dispatchers.IO) { service.killOrder(requestMap) }
            // Only the exact string "true" counts as success; a missing flag or any other value
            // goes to the error branch.
            if (response?.success == "true") {
                // A null at any level of this chain hands null to the success callback rather than
                // raising an error.
                successCallback?.invoke(
                    response
                        ?.content
                        ?.result
                        ?.content
                        ?.result
                )
            } else {
                // A null server message is passed on as an empty string.
                errorCallBack?.invoke(response?.msg ?: "")
            }
        }
    }

}
