/*
 * Groups OpenHomeShortCutListModel sections under a type string; both fields may be null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeShortCutDataModel(
        var type: String? = null,
        var functions: List<OpenHomeShortCutListModel>? = null
) : IProguardKeeper
