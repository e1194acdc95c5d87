/*
 * Response envelope shaped like the open variant: integer code, message and content, all null by
 * default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopRespModel4YunKe(
        var code: Int? = null,
        var msg: String? = null,
        var content: OpenShopContentModel4YunKe? = null
) : IProguardKeeper
