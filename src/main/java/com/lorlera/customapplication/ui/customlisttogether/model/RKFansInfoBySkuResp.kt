/*
 * Response wrapper pairing nullable fan data with a nullable code.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

data class RKFansInfoBySkuResp(
    var data: RKFansInfoBySkuData?,
    var code: Int?
) : IProguardKeeper
