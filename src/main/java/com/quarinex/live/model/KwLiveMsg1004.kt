package com.quarinex.live.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Online count pushed with mtype 1004 when a user leaves.
 */
class KwLiveMsg1004 : IProguardKeeper {
    var uid: Long = 0
    var total: Long = 0
}
