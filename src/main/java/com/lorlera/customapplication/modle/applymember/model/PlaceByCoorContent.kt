/*
 * Wraps an optional list of PlaceByCoorItem results, carried as the content of PlaceByCoorResp.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class PlaceByCoorContent(
    val result: List<PlaceByCoorItem>?
) : IProguardKeeper
