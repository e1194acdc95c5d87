/*
 * Pairs a code and msg with an optional OpenHomeListInfoModel payload; any of the three may be
 * null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeListInfoRespModel(
    var code: String? = null,
    var msg: String? = null,
    var data: OpenHomeListInfoModel? =null
):IProguardKeeper
