/*
 * Holds a nullable list of server config content entries.
 */
package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

class LiveContentModel : IProguardKeeper {
    var configList: List<ServerConfigContent>? = null
}
