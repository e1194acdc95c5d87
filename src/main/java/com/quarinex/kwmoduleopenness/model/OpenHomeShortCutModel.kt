/*
 * Holds one shortcut entry's image URL, name and link, each nullable and defaulting to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeShortCutModel(
        var imageUrl: String? = null,
        var name: String? = null,
        var link: String? = null
) : IProguardKeeper
