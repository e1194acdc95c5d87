/*
 * Response envelope with an integer code, a message and content; every field defaults to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopRespModel4Open(
        var code: Int? = null,
        var msg: String? = null,
        var content: OpenShopContentModel4Open? = null
) : IProguardKeeper
