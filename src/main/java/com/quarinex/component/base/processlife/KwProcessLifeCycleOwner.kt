/*
 * Tracks whether any activity of the app is started, and tells registered observers when the app
 * moves between foreground and background. Once bindActivityLifeRecycle registers its callbacks,
 * each start records the activity's hash code and each stop removes it. Observers hear
 * onForeground on the first start after an empty period. They hear onBackground when the last
 * started activity stops.
 */
package com.quarinex.component.base.processlife

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

object KwProcessLifeCycleOwner {


    /**
     * Starts true, so the very first activity start after binding fires onForeground.
     */
    private var isRunningInBack: Boolean = true

    private val activityList: ArrayList<String> = arrayListOf()

    /**
     * A copy-on-write list lets observers add or remove themselves inside a callback without
     * breaking the running forEach, which iterates a snapshot.
     */
    private val observerActivityList: CopyOnWriteArrayList<KWProcessLifecycleObserver> = CopyOnWriteArrayList()


    fun addObserver(observer: KWProcessLifecycleObserver) {
        observerActivityList.add(observer)
    }

    fun removeObserver(observer: KWProcessLifecycleObserver) {
        observerActivityList.remove(observer)
    }

    fun bindActivityLifeRecycle(application: Application?) {
        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                activity?.run {
                    // The key is the hash code as a string, so stop must remove that same key;
                    // repeated starts add repeated entries.
                    activityList.add(hashCode().toString())
                    if (isRunningInBack) {
                        isRunningInBack = false
                        observerActivityList.forEach { observer ->
                            observer.onForeground()
                        }
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

                activity?.run {
                    // A stop for an activity never recorded here, such as one started before
                    // binding, returns without touching the state.
                    val remove = activityList.remove(hashCode().toString())
                    if (!remove) return
                }?:return

                if (activityList.isEmpty()) {
                    isRunningInBack = true
                    observerActivityList.forEach { observer ->
                        observer.onBackground()
                    }
                }


            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        })
    }
}
