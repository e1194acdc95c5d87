/*
 * One server module's config and audio list.
 */
package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

class ServerConfigContent : IProguardKeeper {
    var serverModuleId: String? = null
    var config: ServerConfigInfo? = null
    var audioList: List<ServerConfigAudio>? = null
    /**
     * Null or non-numeric seconds count as 0, as does a null list. For example, "10", "x" and null
     * sum to 10.
     */
    val audioTime: Int get() = audioList?.sumBy { (it.seconds ?: "0").toIntOrNull() ?: 0 } ?: 0
}
