/*
 * Groups recommended products under a module id; both fields are nullable.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenRecommendModuleModel(
    var moduleId: String? = null,
    var data: List<OpenRecommendProductModel>? = null
) : IProguardKeeper
