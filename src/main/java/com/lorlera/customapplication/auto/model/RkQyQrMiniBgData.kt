/*
 * Carries a single nullable image URL, used as the data of RkQyWxMiniBgResponse.
 */
package com.lorlera.customapplication.auto.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkQyQrMiniBgData(
        var image_url :String? = null
):IProguardKeeper
