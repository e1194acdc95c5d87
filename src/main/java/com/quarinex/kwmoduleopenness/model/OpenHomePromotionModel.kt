/*
 * Pairs a type string with a list of OpenHomeItemModel entries, both nullable.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomePromotionModel(
        var type: String? = null,
        var list: List<OpenHomeItemModel>? = null
) : IProguardKeeper
