/*
 * Gives each ActivityLifecycleCallbacks method an empty body. A subclass registered with the
 * Application can then override only the callbacks it needs and inherit no-ops for the rest.
 */
package com.quarinex.component.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class KWBaseActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

}
