package com.quarinex.live.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Answer envelope; code 1001 is success.
 */
class KwLiveCloseResp : IProguardKeeper {
    var code: Int? = null
    var message: String? = null
}
