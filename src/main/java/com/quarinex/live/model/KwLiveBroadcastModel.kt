package com.quarinex.live.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Room notice pushed with mtype 2211.
 */
class KwLiveBroadcastModel : IProguardKeeper {
    var content: String? = null
}
