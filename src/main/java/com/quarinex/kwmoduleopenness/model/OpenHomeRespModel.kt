/*
 * Wraps an OpenHomeContentModel with a code and message; every field defaults to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeRespModel(var code: Int? = null, var msg: String? = null, var content: OpenHomeContentModel? = null) : IProguardKeeper
