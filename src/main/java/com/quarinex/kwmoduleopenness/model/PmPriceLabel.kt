/*
 * Holds a price label text and its style string, both nullable.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class PmPriceLabel(
        var label: String? = null,
        var style: String? = null) : IProguardKeeper
