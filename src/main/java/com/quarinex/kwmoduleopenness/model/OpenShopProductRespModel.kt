/*
 * Response envelope with a string code, a message and product content; every field defaults to
 * null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopProductRespModel(
        var code: String? = null,
        var msg: String? = null,
        var content: OpenShopProductContentModel? = null
) : IProguardKeeper
