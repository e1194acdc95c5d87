/*
 * Middle layer of the QR-code response, holding a possibly null result.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class CreateWxQrCodeContent(
        val result: CreateWxQrCodeResult?
) : IProguardKeeper
