package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * A button on the store tab's title bar: its icon, and the link it opens.
 */
data class OpenMenuModel(
    var icon: String? = null,
    var link: String? = null
) : IProguardKeeper
