/*
 * Holds an optional list of MedicalChannel entries, carried as the data of MedicalChannelResp.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class MedicalChannelData(
    val channelinfo: List<MedicalChannel>?
) : IProguardKeeper
