/*
 * Receives app foreground and background callbacks; both default to no-ops, so implementers
 * override only what they need.
 */
package com.quarinex.flutter_component.lifecycle

interface KwLifecycleObserver {
    fun onForeground() {}
    fun onBackground() {}
}
