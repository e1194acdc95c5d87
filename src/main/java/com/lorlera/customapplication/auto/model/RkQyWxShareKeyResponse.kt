/*
 * Carries the share-key endpoint's reply as a nullable code string and a nullable content object.
 */
package com.lorlera.customapplication.auto.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkQyWxShareKeyResponse(
    var code: String? = null,
    var content: RkQyWxShareKeyContentObj? = null
): IProguardKeeper
