/*
 * Pairs a code and message with a nullable, mutable coupon list.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class SearchCoupon(
    val code: Int,
    val data: MutableList<CouponContent>?,
    val message: String
) : IProguardKeeper
