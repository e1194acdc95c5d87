/*
 * Runs a callback when the app returns to the foreground after more than 30 minutes in the
 * background. Lifecycle callbacks track started activities by hash-code string. When the last
 * tracked activity stops, the app is marked as backgrounded and the time is recorded. The next
 * activity start compares the elapsed time against the threshold. If the application is null,
 * nothing is registered.
 */
package com.quarinex.flow

import android.app.Activity
import android.app.Application
import android.os.Bundle

class KwPeriodHelper {


    private var millsWhen2Back = 0L
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private val mills30Minute = 30 * 60 * 1000L
    /**
     * Holds the hash-code strings of activities that have started and not yet stopped.
     */
    private val activityList = ArrayList<String>()

    private var isRunningInBack = false


    fun bindActivityLifeRecycle(application: Application?, callBack: () -> Unit) {
        application?.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity?) {}
            override fun onActivityResumed(activity: Activity?) {}
            override fun onActivityStarted(activity: Activity?) {
                if (activity != null) {
                    activityList.add(activity.hashCode().toString())
                    if (isRunningInBack) {
                        isRunningInBack = false
                        // Back in the foreground after more than 30 minutes in the background
                        if (millsWhen2Back > 0 && (System.currentTimeMillis() - millsWhen2Back) > mills30Minute) {
                            callBack.invoke()
                        }
                        millsWhen2Back = System.currentTimeMillis()
                    }
                }
            }

            override fun onActivityStopped(activity: Activity?) {
                activity?.let {
                    val removed = activityList.remove(it.hashCode().toString())
                    // Only a removal that leaves the list empty counts as moving to the
                    // background, so stops of untracked activities are ignored.
                    if (removed && activityList.isEmpty()) {
                        isRunningInBack = true
                        millsWhen2Back = System.currentTimeMillis()
                    }
                }
            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity?) {}
        })
    }
}
