/*
 * Runs requests against a live-streaming backend for the UI and reports each outcome through a
 * callback. Every public method launches a coroutine in viewModelScope on the main dispatcher. It
 * builds a LiveService with KWServiceGenerator, sends the request on the IO dispatcher, then
 * passes the result back on the main thread. A thrown exception is printed and reported to the
 * callback as null or false. No state is kept between calls.
 */
package com.quarinex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.model.LiveConfigData
import com.quarinex.model.ServerConfigData
import com.quarinex.service.LiveService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 直播Vm
 */
class LiveViewModel(application: Application): AndroidViewModel(application) {
    /**
     * 查询CMS直播配置
     */
    fun queryConfigService(callback: (ServerConfigData?)->Unit) {
        // Because the handler reports failure as null, a null argument can mean either a thrown
        // error or a response without data.
        viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            callback.invoke(null)
        }) {
            val service = withContext(Dispatchers.IO) {
                KWServiceGenerator.createService(LiveService::class.java).queryCmsConfig()
            }
            callback.invoke(service?.data)
        }
    }

    /**
     * 开始直播
     */
    fun startLive(liveId: String, callback: (Boolean) -> Unit) {
        // Status 2 is the start code from setLiveState's table; pause and stop pass 3 and 4 the
        // same way.
        setLiveState(liveId, 2, callback)
    }

    /**
     * 暂停直播
     */
    fun pauseLive(liveId: String, callback: (Boolean) -> Unit) {
        setLiveState(liveId, 3, callback)
    }

    /**
     * 结束直播
     */
    fun stopLive(liveId: String, callback: (Boolean) -> Unit) {
        setLiveState(liveId, 4, callback)
    }

    /**
     * 设置直播状态
     * 2-开始录制 3-暂停录制 4-结束录制
     */

    private fun setLiveState(liveId: String, liveStatus: Int, callback: (Boolean) -> Unit) {
        // Statuses are sent as string fields, e.g. liveId "7" with status 3 gives {liveRecordId=7,
        // status=3}.
        viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            callback.invoke(false)
        }) {
            val service = withContext(Dispatchers.IO) {
                val fields = mutableMapOf<String, String>()
                fields["liveRecordId"] = liveId
                fields["status"] = liveStatus.toString()
                val service = KWServiceGenerator.createService(LiveService::class.java)
                service.setLiveState(fields)
            }
            // A null response and a response whose isStatusOk is false both yield false.
            callback.invoke(service?.isStatusOk() ?: false)
        }
    }

    /**
     * 更新直播模块时长
     */

    fun updateModuleTime(moduleId: String, callback: ((Boolean) -> Unit)? = null) {
        // The callback is optional; when it is null, the result is dropped and an error is only
        // printed.
        viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            callback?.invoke(false)
        }) {
            val service = withContext(Dispatchers.IO) {
                val fields = mutableMapOf<String, String>()
                fields["id"] = moduleId
                val service = KWServiceGenerator.createService(LiveService::class.java)
                service.updateModuleTime(fields)
            }
            callback?.invoke(service?.isStatusOk() ?: false)
        }
    }

    /**
     * 查询直播详情
     */
    fun queryLiveInfo(liveId: String, callback: (LiveConfigData?)->Unit) {
        viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            callback.invoke(null)
        }) {
            // The request carries the record id under liveRecordId; the callback receives the
            // response's data, or null.
            val service = withContext(Dispatchers.IO) {
                val fields = mutableMapOf<String, String>()
                fields["liveRecordId"] = liveId
                KWServiceGenerator.createService(LiveService::class.java).queryLiveInfo(fields)
            }
            callback.invoke(service?.data)
        }
    }

}
