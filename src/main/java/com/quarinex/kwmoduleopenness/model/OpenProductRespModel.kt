/*
 * A product response: an error code plus optional content.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenProductRespModel(
    var errorCode: String? = null,
    var content: OpenProductContentModel? = null
) : IProguardKeeper
