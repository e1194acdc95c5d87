/*
 * Pairs a nullable result code with a mutable, nullable list of broadcast entries.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeBroadcastRespModel(
        var resultCode: Int? = null,
        var result: MutableList<OpenHomeBroadcastModel>? = null
) : IProguardKeeper
