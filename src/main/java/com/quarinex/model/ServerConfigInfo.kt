/*
 * A config entry's _id, name and content, all nullable strings.
 */
package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

class ServerConfigInfo : IProguardKeeper {
    var _id: String? = null
    var name: String? = null
    var content: String? = null
}
