package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Answer of the own shop's lookup; code 0 means the employee may reach the shop.
 */
class OpdStoreQueryModel : IProguardKeeper {
    var code: Int = -1
    var msg: String? = null
}
