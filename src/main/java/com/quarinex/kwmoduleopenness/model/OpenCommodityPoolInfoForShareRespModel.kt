/*
 * Carries errmsg and integer errno beside one OpenCommodityPoolInfoForShareModel rather than a
 * list; any field may be null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenCommodityPoolInfoForShareRespModel(
    var errmsg: String? = null,
    var errno: Int? = null,
    var data: OpenCommodityPoolInfoForShareModel? = null
) : IProguardKeeper
