package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Wraps a list of LiveContentModel entries, which is null when absent.
 */
class ServerConfigModule : IProguardKeeper {
    var list: List<LiveContentModel>? = null
}
