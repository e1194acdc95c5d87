/*
 * Immutable value pairing an EntityId string with integer Discount, Num and Pay.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class Entity constructor(
    val Discount: Int,
    val EntityId: String,
    val Num: Int,
    val Pay: Int
) : IProguardKeeper
