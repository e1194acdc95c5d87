/*
 * Holds one nullable result string and adds no other state or behavior.
 */
package com.lorlera.customapplication.auto.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkQyWxShareKeyContentObj(
        var result: String? = null
):IProguardKeeper
