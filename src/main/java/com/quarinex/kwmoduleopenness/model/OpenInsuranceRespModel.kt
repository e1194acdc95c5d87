/*
 * Wraps a code, a message and a mutable list of insurance items; the list and each of its elements
 * may be null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenInsuranceRespModel(
    var code: Int? = null,
    var msg: String? = null,
    var data: MutableList<OpenInsuranceModel?>? = null
) : IProguardKeeper
