package com.quarinex.live.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Online count pushed with mtype 1002.
 */
class KwLiveMsg1002 : IProguardKeeper {
    var total: Long? = null
}
