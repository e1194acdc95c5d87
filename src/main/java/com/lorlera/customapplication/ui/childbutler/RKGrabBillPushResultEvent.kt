/*
 * Carries a push result and builds its redirect link, appending orderNo to jumpUrl only when both
 * are non-empty.
 */
package com.lorlera.customapplication.ui.childbutler

class RKGrabBillPushResultEvent(var success: Boolean, var jumpUrl: String?, var orderNo: String?) {

    fun getRedirectUrl(): String? {
        return if (!jumpUrl.isNullOrEmpty() && !orderNo.isNullOrEmpty()) {
            // For example, a?x=1 becomes a?x=1&orderNo=7, while a becomes a?orderNo=7.
            if (jumpUrl!!.contains("?")) {
                "$jumpUrl&orderNo=$orderNo"
            } else {
                "$jumpUrl?orderNo=$orderNo"
            }
        } else {
            jumpUrl
        }
    }
}
