package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 店铺商品池商品分享信息
 */
data class OpenStoreCommodityPoolInfoForShareRespModel(
        var errmsg: String? = null,
        var errno: Int? = null,
        var data: List<OpenCommodityPoolInfoForShareModel>? = null
) : IProguardKeeper
