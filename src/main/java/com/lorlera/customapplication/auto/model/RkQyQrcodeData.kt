/*
 * Carries a single nullable qrcode string, used as the data of RkQyWxMiniCodeResponse.
 */
package com.lorlera.customapplication.auto.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkQyQrcodeData(
        var qrcode: String? = null
):IProguardKeeper
