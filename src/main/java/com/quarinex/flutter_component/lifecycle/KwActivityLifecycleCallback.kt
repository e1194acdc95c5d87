package com.quarinex.flutter_component.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells KwProcessorLifecycleOwner when the app comes to the foreground (its first started activity)
 * and goes to the background (its last started activity stops).
 */
class KwActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            KwProcessorLifecycleOwner.onForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount == 0) {
            return
        }
        startedCount--
        if (startedCount == 0) {
            KwProcessorLifecycleOwner.onBackground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
