/*
 * Mutable response envelope pairing a nullable code and message with an OpenHomeShortCutDataModel
 * payload.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeShortCutRespModel(
    var code: Int? = null,
    var msg: String? = null,
    var data: OpenHomeShortCutDataModel? = null
) : IProguardKeeper
