/*
 * Holds three nullable strings, qr_url, config_id and expires_time, nested as the data of
 * WorkChatQrCodeResp.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class WorkChatQrCodeData(
    val qr_url: String?,
    val config_id: String?,
    val expires_time: String?
) : IProguardKeeper
