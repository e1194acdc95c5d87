/*
 * Groups activityID, num and exist; if num or exist is not set, it stays null rather than zero or
 * false.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeListModel(
    var activityID: String?=null,
    var num: Int?=null,
    var exist: Boolean?=null
):IProguardKeeper
