/*
 * Groups a moduleStyle with a nullable list of OpenHomeFunctionModel entries, where a null list
 * differs from an empty one.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeModuleModel(
    var moduleStyle: String? = null,
    var moduleFunctions: List<OpenHomeFunctionModel>? = null
) : IProguardKeeper
