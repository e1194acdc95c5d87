/*
 * Pairs a nullable integer errno with an optional MedicalChannelData payload.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class MedicalChannelResp(
    val errno: Int? ,
    val data: MedicalChannelData?
) : IProguardKeeper
