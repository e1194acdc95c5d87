/*
 * Holds a single nullable store code, which is null when built without arguments.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenStoreListModel(
        var store_code: String? = null) : IProguardKeeper
