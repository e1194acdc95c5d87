/*
 * Gives one titled section that holds a nullable list of OpenHomeShortCutModel entries.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeShortCutListModel(var title: String? = null, var items: List<OpenHomeShortCutModel>? = null) : IProguardKeeper
