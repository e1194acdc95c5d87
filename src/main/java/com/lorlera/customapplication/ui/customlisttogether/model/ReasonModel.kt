/*
 * Stores three nullable strings, each defaulting to null, so calling ReasonModel() with no
 * arguments is valid.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

data class ReasonModel(
        var type: String? = null,
        var text: String? = null,
        var _id: String? = null
) : IProguardKeeper
