/*
 * Wraps a nullable list of product rows from a response.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenProductRowsModel(
    var rows: List<OpenProductModel>? = null
) : IProguardKeeper
