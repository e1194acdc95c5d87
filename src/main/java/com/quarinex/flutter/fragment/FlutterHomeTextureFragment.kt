/*
 * Reports Appear and Disappear lifecycle states to Flutter as user visibility changes; setHomePage
 * makes the next visible call skip Appear once.
 */
package com.quarinex.flutter.fragment

class FlutterHomeTextureFragment : RkKidFlutterFragment() {
    private var canResponseFirstVisibleAction = true
    fun setHomePage() {
        canResponseFirstVisibleAction = false

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (canResponseFirstVisibleAction) {
                invokeFlutterMethod("lifecycle", mutableMapOf("state" to "Appear"))
            } else {
                // Re-arms the flag, so later visible calls send Appear again.
                canResponseFirstVisibleAction = true
            }
        } else {
            invokeFlutterMethod("lifecycle", mutableMapOf("state" to "Disappear"))
        }
    }

}
