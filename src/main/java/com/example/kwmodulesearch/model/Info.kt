/*
 * Pairs a required id with an optional banner list defaulting to null.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class Info(
    val id: String,
    val banners: List<Banner>? = null,
) : IProguardKeeper
