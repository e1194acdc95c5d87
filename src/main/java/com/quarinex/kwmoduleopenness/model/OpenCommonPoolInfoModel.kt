/*
 * Groups a poolid with a read-only OpenCommonPoolProductModel list; either may be null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenCommonPoolInfoModel(
    var poolid: String? = null,
    var products: List<OpenCommonPoolProductModel>? = null
) : IProguardKeeper
