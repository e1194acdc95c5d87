/*
 * Ties location updates to a lifecycle it observes: location starts on ON_START and is destroyed
 * on ON_STOP, both using the shared app context.
 */
package com.quarinex.component.util.gaode

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quarinex.component.internal.KWInternal

class LocationObserver : LifecycleObserver {


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // When the app proxy gives no context, nothing is started.
        KWInternal.getInstance().appProxy.kwGetContext()?.let {
            KidLocationManagerBack.getInstance(it).startLocation()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        KWInternal.getInstance().appProxy.kwGetContext()?.let {
            KidLocationManagerBack.getInstance(it).destroy()
        }
    }
}
