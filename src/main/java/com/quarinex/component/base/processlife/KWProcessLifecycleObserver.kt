/*
 * Callback contract for the app moving between foreground and background.
 */
package com.quarinex.component.base.processlife

interface KWProcessLifecycleObserver {

    fun onForeground()

    fun onBackground()
}
