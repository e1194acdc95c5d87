/*
 * Pairs a nullable string code with an optional WorkChatQrCodeData payload.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class WorkChatQrCodeResp(
    val code: String?,
    val data: WorkChatQrCodeData?
) : IProguardKeeper
