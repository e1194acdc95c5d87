/*
 * Coupon detail record with amount, name, description, usage times and a batch id.
 */
package com.example.kwmodulesearch.mvp

import com.quarinex.component.proguard.IProguardKeeper

/**
 * The times stay as unparsed strings, and only slogan may be null.
 */
data class Content(
    val couponAmt: Int,
    val couponDesc: String,
    val couponName: String,
    val endUseTime: String,
    val resourceBatchId: Long,
    val slogan: String?,
    val useTime: String
) : IProguardKeeper
