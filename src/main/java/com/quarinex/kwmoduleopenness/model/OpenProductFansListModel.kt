/*
 * Holds a nullable count together with a nullable list of OpenProductFansModel rows, both
 * defaulting to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenProductFansListModel(
        var count: Int? = null,
        var rows: List<OpenProductFansModel>? = null
) : IProguardKeeper
