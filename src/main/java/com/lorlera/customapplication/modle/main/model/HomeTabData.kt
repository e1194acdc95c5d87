/*
 * Holds an optional list of HomeTabLottie entries; the list itself may be null.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

data class HomeTabData(
    val animList: List<HomeTabLottie>?
) : IProguardKeeper
