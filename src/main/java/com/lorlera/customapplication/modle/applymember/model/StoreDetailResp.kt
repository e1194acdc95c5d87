/*
 * Pairs a nullable string code with an optional StoreDetailModel payload.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class StoreDetailResp(
    val code: String?,
    val data: StoreDetailModel?
) : IProguardKeeper
