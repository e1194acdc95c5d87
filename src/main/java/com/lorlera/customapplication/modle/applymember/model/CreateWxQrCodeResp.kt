/*
 * Outer QR-code response with a code and content, both nullable, so readers check each.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class CreateWxQrCodeResp(
        val code: String?,
        val content: CreateWxQrCodeContent?
) : IProguardKeeper
