/*
 * Lifecycle observer that asks KwParentingReminderHelper to process the parenting reminder each
 * time its owner reaches ON_START.
 */
package com.lorlera.customapplication.parenting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.quarinex.component.view.parenting.KwParentingReminderHelper

class KWParentingLifecycleObserver : LifecycleObserver {
    /**
     * OnLifecycleEvent methods are found by the lifecycle library, so this method must stay public
     * and take no arguments.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onForeground() {
        KwParentingReminderHelper.processParentingReminder()
    }
}
