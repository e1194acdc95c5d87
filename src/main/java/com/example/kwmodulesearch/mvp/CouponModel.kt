/*
 * Pairs a string code and success flag with coupon details, which may be null.
 */
package com.example.kwmodulesearch.mvp

import com.quarinex.component.proguard.IProguardKeeper

data class CouponModel(
        val code: String,
        val content: Content?,
        val success: Boolean
    ) : IProguardKeeper
