/*
 * Pairs a nullable code string with nullable RkQyQrcodeData that holds the qrcode.
 */
package com.lorlera.customapplication.auto.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkQyWxMiniCodeResponse(
        var code: String? = null,
        var data : RkQyQrcodeData? = null
):IProguardKeeper
