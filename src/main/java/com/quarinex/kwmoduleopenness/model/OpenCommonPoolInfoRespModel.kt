/*
 * Carries errmsg, integer errno and a list of OpenCommonPoolInfoModel, unlike the single-object
 * share response.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenCommonPoolInfoRespModel(
    var errmsg: String? = null,
    var errno: Int? = null,
    var data: List<OpenCommonPoolInfoModel>? = null
) : IProguardKeeper
