/*
 * Wraps a nullable list of OpenNavigationModel entries, which defaults to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenNavigationContentModel(
        var navs: List<OpenNavigationModel>? = null
) : IProguardKeeper
