/*
 * Immutable channel record with big channel id, channel id and name, each possibly null.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class MedicalChannel(
        val bigchannelid: String?,
        val channelid: String?,
        val channelname: String?
) : IProguardKeeper
