/*
 * Wraps one nullable OpenProductRowsModel under products, which defaults to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenProductContentModel(
        var products: OpenProductRowsModel? = null
) : IProguardKeeper
