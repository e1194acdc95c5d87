/*
 * Keeps one shared instance, created lazily through the holder object, whose LiveData of grab-bill
 * push results is relayed to listeners registered by string key. Its init block calls
 * observeForever, so the first getInstance call must run on the main thread, and each value set on
 * the LiveData reaches the listeners there.
 */
package com.lorlera.customapplication.util

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorlera.customapplication.ui.childbutler.RKGrabBillPushResultEvent

/**
 * 全局LiveData管理类  集中管理一些LiveData
 */

class RKGlobalLiveDataUtil private constructor() {

    private object GlobalLiveDataHolder {
        var holder = RKGlobalLiveDataUtil()
    }

    companion object {
        fun getInstance(): RKGlobalLiveDataUtil {
            return GlobalLiveDataHolder.holder
        }

    }

    private val butlerPushResultMap: HashMap<String, ButlerPushResultListener> = HashMap()

    val butlerPushResultLiveData = MutableLiveData<RKGrabBillPushResultEvent>()

    init {
        butlerPushResultLiveData.observeForever {
            if (butlerPushResultMap.values.isEmpty()) return@observeForever
            // Only the first listener in the HashMap's iteration order gets the jump callback,
            // before every listener gets onButlerPushResult.
            butlerPushResultMap.values.first().onJumpToChatPage(it)
            butlerPushResultMap.values.forEach { value ->
                value.onButlerPushResult(it)
            }
        }
    }

    interface ButlerPushResultListener {
        fun onButlerPushResult(pushResultModel: RKGrabBillPushResultEvent)
        fun onJumpToChatPage(pushResultModel: RKGrabBillPushResultEvent)
    }

    fun registerButlerPushResult(key: String, listener: ButlerPushResultListener) {
        // Registering again with the same key replaces the earlier listener.
        butlerPushResultMap[key] = listener
    }

    fun unregisterButlerPushResult(key: String) {
        butlerPushResultMap.remove(key)
    }

}
