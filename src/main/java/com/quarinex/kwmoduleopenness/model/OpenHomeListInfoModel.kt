/*
 * Wraps a single nullable activityID that stays null unless one is passed.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeListInfoModel(var activityID: String? = null):IProguardKeeper
