/*
 * Pairs errno and errmsg with an rmdlist of modules; every field defaults to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenRecommendRespModel(
    var errno: Int? = null,
    var errmsg: String? = null,
    var rmdlist:List<OpenRecommendModuleModel>? = null)
    : IProguardKeeper
