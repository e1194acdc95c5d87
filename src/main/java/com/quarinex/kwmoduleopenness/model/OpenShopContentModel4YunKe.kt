/*
 * Wraps an optional OpenShopModel4YunKe in result, which is null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopContentModel4YunKe (
    var result: OpenShopModel4YunKe? = null
): IProguardKeeper
