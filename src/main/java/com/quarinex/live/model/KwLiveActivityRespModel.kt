/*
 * Envelope for a list of live-room activities, with a code and a message.
 */
package com.quarinex.live.model

import com.quarinex.component.proguard.IProguardKeeper

class KwLiveActivityRespModel : IProguardKeeper {
    var code: Int? = null
    var message: String? = null
    var data: List<KwLiveActivityModel>? = null
}
