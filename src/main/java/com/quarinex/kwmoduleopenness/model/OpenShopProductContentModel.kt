/*
 * Wraps a nullable result list of store and SKU id pairs.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopProductContentModel(
        var result: List<OpenShopStatusModel>? = null
) : IProguardKeeper
