/*
 * Data class pairing a nullable error code with nullable navigation content, compared by value.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenNavigationRespModel(
        var errorCode: String? = null, var content: OpenNavigationContentModel? = null
) : IProguardKeeper
