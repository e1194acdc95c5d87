/*
 * Holds a promotion price with its group-buy rule id, price labels and promotion entries, all
 * nullable.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenProductPromotionModel(
    var pmprice: Int? = null,
    var groupBuyRuleId: String? = null,
    var pmPriceLabels: List<PmPriceLabel>? = null,
    var pminfo: List<OpenHotPmModel>? = null
) : IProguardKeeper
