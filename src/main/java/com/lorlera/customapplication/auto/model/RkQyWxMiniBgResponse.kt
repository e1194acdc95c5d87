/*
 * Pairs a nullable code string with nullable RkQyQrMiniBgData that holds the image URL.
 */
package com.lorlera.customapplication.auto.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkQyWxMiniBgResponse(
        var code: String? = null,
        var data: RkQyQrMiniBgData? = null
):IProguardKeeper
