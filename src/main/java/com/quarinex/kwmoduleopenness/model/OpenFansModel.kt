/*
 * Holds a fan's uid and picture value, both optional and mutable.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenFansModel(
        var uid:String? = null,
        var pic:String? = null
) : IProguardKeeper
