/*
 * Throttles scan results from a RemoteView. scanWithTrigger stores a delay in the view's tags and
 * installs a result callback. Each result reaches the block only when scanEnable finds that at
 * least the delay has passed since the last accepted result. The last accepted time and the delay
 * are kept as tags on the view itself, so each view keeps its own throttle state.
 */
package com.quarinex.scan.exts

import android.view.View
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.quarinex.scan.R

/**
 * Returns 0 when no time is stored yet, so with a positive delay the first result after setup
 * passes the elapsed-time check.
 */
private fun <T : View> getTriggerLastTime(view: T): Long {
    return if (view.getTag(R.id.triggerLastTimeKey) != null) {
        view.getTag(R.id.triggerLastTimeKey) as Long
    } else 0L
}

private fun <T : View> setTriggerLastTime(view: T, value: Long) {
    view.setTag(R.id.triggerLastTimeKey, value)
}

/**
 * Returns -1 when no delay is set, which lets every result pass the check.
 */
private fun <T : View> getTriggerDelay(view: T): Long {
    return if (view.getTag(R.id.triggerDelayKey) != null) {
        view.getTag(R.id.triggerDelayKey) as Long
    } else -1L
}

private fun <T : View> setTriggerDelay(view: T, value: Long) {
    view.setTag(R.id.triggerDelayKey, value)
}

private fun <T : RemoteView> scanEnable(view: T): Boolean {
    val currentTime: Long = System.currentTimeMillis()
    // Example with the default 1000 ms delay: after a result accepted at 4500, one at 5000 is
    // dropped and one at 5600 is accepted and becomes the new reference time. Dropped results do
    // not move the reference time.
    if (currentTime - getTriggerLastTime(view) >= getTriggerDelay(view)) {
        setTriggerLastTime(view, currentTime)
        return true
    } else if (getTriggerLastTime(view) <= 0) {
        setTriggerLastTime(view, currentTime)
    }
    return false
}

//延迟处理并触发
fun <T : RemoteView> T.scanWithTrigger(delay: Long = 1000L, block: (Array<HmsScan>) -> Unit) {
    val view = this
    // The delay is stored before the callback is set because scanEnable reads it on every result;
    // calling this again replaces both the delay and the callback.
    setTriggerDelay(view, delay)
    view.setOnResultCallback(object : OnResultCallback {
        override fun onResult(scans: Array<HmsScan>) {
            if (scanEnable(view)) {
                block(scans)
            }
        }
    })
}
