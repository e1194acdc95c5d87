/*
 * Top-level server config response carrying the nullable data payload.
 */
package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

class ServerConfigResponse : IProguardKeeper {
    var data: ServerConfigData? = null
}
