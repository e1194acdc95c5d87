/*
 * Holds one process-wide observer list and sends each foreground or background event to every
 * registered observer, in the order they were added. The copy-on-write list lets an observer add
 * or remove itself during a dispatch without breaking the loop; such changes take effect from the
 * next dispatch.
 */
package com.quarinex.flutter_component.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

object KwProcessorLifecycleOwner {

    private val lifecycleObserverList: CopyOnWriteArrayList<KwLifecycleObserver> =
        CopyOnWriteArrayList<KwLifecycleObserver>()

    /**
     * Duplicates are allowed, so an observer added twice is called twice per event until removed
     * twice.
     */
    fun addObserver(observer: KwLifecycleObserver) {
        lifecycleObserverList.add(observer)
    }

    fun removeObserver(observer: KwLifecycleObserver) {
        lifecycleObserverList.remove(observer)
    }

    fun onForeground() {
        for (lifecycleObserver in lifecycleObserverList) {
            lifecycleObserver.onForeground()
        }
    }

    fun onBackground() {
        for (lifecycleObserver in lifecycleObserverList) {
            lifecycleObserver.onBackground()
        }
    }
}
