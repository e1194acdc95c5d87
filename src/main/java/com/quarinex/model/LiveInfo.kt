/*
 * Live stream settings from the config payload.
 */
package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

class LiveInfo :IProguardKeeper{
    var liveName: String? = null
    var loopFlag: Int? = null
    var pushAddress: String? = null
    var platform: Int? = null
    /**
     * Audio loops only when loopFlag is exactly 0.
     */
    fun loopAudio() = loopFlag != null && loopFlag == 0
    /**
     * A null address yields an empty string, and surrounding whitespace is trimmed.
     */
    val rtmpServer: String get() = (pushAddress ?: "").trim()
}
