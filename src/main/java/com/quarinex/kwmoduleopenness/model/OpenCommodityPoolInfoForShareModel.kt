/*
 * Groups a poolid with a mutable list of OpenProductForShareModel, both null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenCommodityPoolInfoForShareModel(
    var poolid: String? = null,
    var products: MutableList<OpenProductForShareModel>? = null
) : IProguardKeeper
