/*
 * Pairs a nullable code with the home payload; both default to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeDataRespModel(
        var code: Int? = null,
        var data: OpenHomeDataModel? = null
) : IProguardKeeper
