/*
 * Declares the tracking contract. Implementations provide factories for exposure triggers and
 * trackers, lookups for the session id and the optional source id and parameters, and hooks that
 * forward a root view's layout, window-focus and touch events together with an optional exposure
 * trigger. The companion holds fixed app and platform id strings.
 */
package com.quarinex.component.function.statisticsnew

import android.view.MotionEvent
import android.view.View

interface IKwTrackModule {

    companion object {
        const val HZW_APP_ID = "1"
        const val HZW_PLAT_FORM_ID = "1"
        const val RKHY_APP_ID = "2"
    }

    fun beginExposure(): IKwExposureTrigger

    fun beginTracker(): IKwTracker

    fun fetchSessionId(): String

    fun fetchSourceId(): String?

    fun fetchSourceParam(): Map<String, String>?

    fun onLayout(
        trigger: IKwExposureTrigger?,
        rootView: View,
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    )

    fun onWindowFocusChanged(trigger: IKwExposureTrigger?, rootView: View, hasWindowFocus: Boolean)

    fun dispatchTouchEvent(trigger: IKwExposureTrigger?, rootView: View, ev: MotionEvent): Boolean
}
