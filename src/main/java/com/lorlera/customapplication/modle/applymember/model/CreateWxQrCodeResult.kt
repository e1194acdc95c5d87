/*
 * Innermost QR-code response layer, carrying a ticket URL that may be null.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class CreateWxQrCodeResult(
        val ticketUrl: String?
) : IProguardKeeper
