/*
 * Live config payload holding the nullable module list and live info.
 */
package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

class LiveConfigData : IProguardKeeper {
    var liveModuleConfigs: List<LiveModuleInfo>? = null
    var liveInfo: LiveInfo? = null
    /**
     * Without liveInfo, audio looping defaults to true.
     */
    fun loopAudio(): Boolean = liveInfo?.loopAudio() ?: true
}
