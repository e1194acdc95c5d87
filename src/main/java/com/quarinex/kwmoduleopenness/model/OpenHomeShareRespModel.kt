/*
 * Wraps an OpenHomeShareDataModel with a code and message; every field defaults to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeShareRespModel(
        var code: Int? = null, var msg: String? = null, var data: OpenHomeShareDataModel? = null
) : IProguardKeeper
