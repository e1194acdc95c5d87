/*
 * Pairs a store id with a SKU id; both are required and non-null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopStatusModel(
        var storeId: String,
        var skuId: String
) : IProguardKeeper
