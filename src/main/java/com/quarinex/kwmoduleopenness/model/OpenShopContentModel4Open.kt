/*
 * Wraps an optional OpenShopModel4Open in result, which is null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopContentModel4Open (
    var result: OpenShopModel4Open? = null
): IProguardKeeper
