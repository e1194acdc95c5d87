/*
 * Carries a store's id and name, both nullable and null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopModel4Open(
        var storeId:String? = null,
        var storeName:String? = null):IProguardKeeper
