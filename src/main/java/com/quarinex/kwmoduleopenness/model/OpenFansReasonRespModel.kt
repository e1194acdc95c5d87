/*
 * Holds one optional, mutable ReasonWrapper value in its data property.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenFansReasonRespModel(
        var data: ReasonWrapper? = null
) : IProguardKeeper
