/*
 * Sends two JSON requests about a pregnancy consultation conversation and returns the results
 * through callbacks. Each method builds its body and service on the IO dispatcher, then resumes on
 * the main dispatcher to pass on the response's result or status. An exception thrown along the
 * way goes to the launch's exception handler, which prints it and calls the callback with null or
 * false instead. A failed request therefore still ends in a callback.
 */
package com.quarinex.kidim.ui.pregnant

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kidim.model.ChatPregnantConversationResult
import com.quarinex.kidim.service.KwConversationService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 孕期咨询viewmodel
 */
class PregnantAskViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 获取会话信息
     */
    fun queryPregnantConversation(businessKey: String, callback: (ChatPregnantConversationResult?) -> Unit) {
        // The coroutine lives in viewModelScope. If the ViewModel is cleared first, the coroutine
        // is cancelled and the callback is never called.
        viewModelScope.launch(Dispatchers.Main +
                CoroutineExceptionHandler { _, throwable ->
                    throwable.printStackTrace()
                    callback(null)
                }) {
            withContext(Dispatchers.IO) {
                val gson = Gson()
                // Gson turns this into a requestVo object that holds businessKey.
                val payload = QueryRequestModel(QueryRequestInfo(businessKey))
                val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(payload))
                val service = KWServiceGenerator.createService(KwConversationService::class.java)
                service.queryPregnantConversation(body)
            }.let {
                // A null response or null content gives null, the same value the error path
                // passes.
                callback(it?.content?.result)
            }
        }
    }

    /**
     * 结束会话
     */
    fun finishConversation(businessKey: String, sceneType: String, callback: (Boolean, String?) -> Unit) {
        viewModelScope.launch(Dispatchers.Main +
                CoroutineExceptionHandler { _, throwable ->
                    throwable.printStackTrace()
                    callback(false, null)
                }) {
            withContext(Dispatchers.IO) {
                val gson = Gson()
                val payload = FinishRequestModel(FinishRequestInfo(businessKey, sceneType, "0"))
                val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(payload))
                val service = KWServiceGenerator.createService(KwConversationService::class.java)
                service.finishConversation(body)
            }.let {
                // Only an explicit true counts as success. A null response gives false with a null
                // message.
                val ret: Boolean = it?.isStatusOk == true
                callback(ret, it?.msg)
            }
        }
    }

}
