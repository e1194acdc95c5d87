/*
 * Describes one place by four required strings: storeCodes, placeType, placeCode and placeName.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class PlaceItem(
    val storeCodes: String,
    val placeType: String,
    val placeCode: String,
    val placeName: String
) : IProguardKeeper
