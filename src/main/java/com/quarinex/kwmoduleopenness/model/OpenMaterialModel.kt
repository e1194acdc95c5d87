package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Whether a product has share materials configured.
 */
class OpenMaterialModel : IProguardKeeper {
    var code: Int = 0
    var data: Boolean? = null

    fun hasMaterial(): Boolean = code == 0 && data == true
}
