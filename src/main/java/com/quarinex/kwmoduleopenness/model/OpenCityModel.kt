/*
 * Pairs an ID with a NAME, both nullable and null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenCityModel(
    var ID: String? = null,
    var NAME: String? = null
) : IProguardKeeper
