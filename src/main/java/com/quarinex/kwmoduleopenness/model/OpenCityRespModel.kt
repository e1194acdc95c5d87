/*
 * Carries an integer errno, an errmsg and an OpenCityModel list, each null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenCityRespModel(
    var errno: Int? = null,
    var errmsg: String? = null,
    var data: List<OpenCityModel>? = null
) : IProguardKeeper
