/*
 * Navigation entry holding a nullable id and a nullable name, both defaulting to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenNavigationModel(
        var id: String? = null, var name: String? = null) : IProguardKeeper
