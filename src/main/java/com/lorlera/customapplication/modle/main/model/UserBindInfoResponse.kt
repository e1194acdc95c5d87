/*
 * Wraps UserBindInfo and turns its nullable flags into plain Booleans with fixed defaults.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

class UserBindInfoResponse : IProguardKeeper {
    var code: String? = null
    var data: UserBindInfo? = null

    /**
     * Missing data or a null bind flag counts as bound, so this returns true.
     */
    val isBind: Boolean
        get() {
            val data = data
            return if (data != null && data.bind != null) {
                data.bind!!
            } else true
        }

    /**
     * Missing data or a null isInitPWD counts as false.
     */
    val isInitPwd: Boolean
        get() {
            val data = data
            return if (data != null && data.isInitPWD != null) {
                data.isInitPWD!!
            } else false
        }
}
