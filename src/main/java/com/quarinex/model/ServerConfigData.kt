/*
 * Holds the nullable list of server config modules from a response.
 */
package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

class ServerConfigData : IProguardKeeper {
    var contentList: List<ServerConfigModule>? = null
}
