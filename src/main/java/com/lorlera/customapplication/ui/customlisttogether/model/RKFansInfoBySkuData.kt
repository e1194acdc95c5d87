/*
 * Pairs a nullable list of fan entries with a nullable total.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

data class RKFansInfoBySkuData(
    var list: MutableList<RKFansInfoBySkuModel>?,
    var realTotal: Int?
) : IProguardKeeper
