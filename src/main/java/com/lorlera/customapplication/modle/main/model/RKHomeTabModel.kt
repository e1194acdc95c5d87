/*
 * Response model adding a required data field of type Data to BaseResponse's members.
 */
package com.lorlera.customapplication.modle.main.model

import com.lorlera.customapplication.base.BaseResponse
import com.quarinex.component.proguard.IProguardKeeper

data class RKHomeTabModel(
    val data: Data
) : BaseResponse(), IProguardKeeper
