/*
 * Wraps a nullable list of OpenHotModel items, defaulting to null rather than empty.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHotListModel(
    var list: List<OpenHotModel>? = null
) : IProguardKeeper
