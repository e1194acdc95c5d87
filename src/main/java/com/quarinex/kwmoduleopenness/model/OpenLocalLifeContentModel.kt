/*
 * Pairs an offset string with a nullable list of nullable product rows.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Not a data class, so instances compare by identity.
 */
class OpenLocalLifeContentModel(
    var offset: String? = null,
    var rows: MutableList<OpenLocalLifeProductModel?>? = null
) : IProguardKeeper
