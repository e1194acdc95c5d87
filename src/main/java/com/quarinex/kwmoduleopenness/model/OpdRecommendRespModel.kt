package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * One page of products recommended beside a product detail; errno 0 is success.
 */
data class OpdRecommendRespModel(
    var errno: Int? = null,
    var errmsg: String? = null,
    var rmdlist: List<OpdRecommendModel>? = null
) : IProguardKeeper
