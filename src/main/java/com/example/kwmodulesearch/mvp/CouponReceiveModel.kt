/*
 * Holds an integer result code and an optional message for a coupon request.
 */
package com.example.kwmodulesearch.mvp

import com.quarinex.component.proguard.IProguardKeeper

data class CouponReceiveModel(
    val code: Int,
    val message: String?
) : IProguardKeeper
