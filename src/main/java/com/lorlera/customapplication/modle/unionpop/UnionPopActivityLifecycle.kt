package com.lorlera.customapplication.modle.unionpop

import android.app.Activity
import android.os.Bundle
import com.lorlera.customapplication.modle.main.activity.HomeActivity
import com.quarinex.component.lifecycle.KWBaseActivityLifecycleAdapter
import java.lang.ref.WeakReference

object UnionPopActivityLifecycle : KWBaseActivityLifecycleAdapter() {

    /**
     * Weak so the home screen can still be collected after it is destroyed; only ever set from
     * onActivityCreated for a HomeActivity.
     */
    private var mainActivity: WeakReference<Activity>? = null

    private var currentActivityRef: WeakReference<Activity>? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        if (activity is HomeActivity) {
            mainActivity = WeakReference(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Holds whichever activity resumed last; never cleared on pause, so callers must rely on
        // the finishing and destroyed checks below.
        currentActivityRef = WeakReference(activity)
    }

    fun getShowingActivity(): Activity? {
        // Returns null once the last resumed activity is gone, finishing or destroyed.
        return currentActivityRef?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }
    }

    fun getHomeActivity(): HomeActivity? {
        return mainActivity?.get()?.takeIf {
            !it.isFinishing && !it.isDestroyed && it is HomeActivity
        } as? HomeActivity
    }
}
