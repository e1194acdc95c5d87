/*
 * Holds a member id, store name, store description and user uid; every field is nullable and
 * defaults to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenShopModel4YunKe(
        var memberId: String? = null,
        var storeName: String? = null,
        var storeDesc: String? = null,
        var userUid: String? = null
) : IProguardKeeper
