/*
 * An audio url and its seconds value, both kept as nullable strings.
 */
package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

class ServerConfigAudio : IProguardKeeper {
    var url: String? = null
    var seconds: String? = null
}
