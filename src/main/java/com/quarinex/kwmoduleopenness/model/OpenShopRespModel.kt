package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Answer of adding a product to the own shop. code is text ("0" added, "1"/"3" already there,
 * others failed); the server's text comes as msg or message.
 */
data class OpenShopRespModel(
        var code: String? = null,
        var msg: String? = null,
        var message: String? = null
) : IProguardKeeper
