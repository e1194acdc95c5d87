/*
 * Pairs a required string code with optional PlaceByCoorContent results.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

data class PlaceByCoorResp(
    val code: String,
    val content: PlaceByCoorContent?
) : IProguardKeeper
