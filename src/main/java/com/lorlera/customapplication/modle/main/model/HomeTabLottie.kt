/*
 * Holds a nullable link and JSON text for one animation entry.
 */
package com.lorlera.customapplication.modle.main.model

import com.airbnb.lottie.LottieComposition
import com.quarinex.component.proguard.IProguardKeeper

data class HomeTabLottie(
    val link: String?,
    val json: String?
) : IProguardKeeper {
        /**
         * A body property, so data-class equality, hashCode and copy ignore it.
         */
        var lottieComposition: LottieComposition? = null
}
