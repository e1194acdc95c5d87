/*
 * Holds the nullable flags isInitPWD and bind plus a mobile string.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

class UserBindInfo : IProguardKeeper {
    var isInitPWD: Boolean? = null
    var bind: Boolean? = null
    var mobile: String? = null
}
