package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 优惠券的model
 */
data class CouponContent(val couponId: String?, val image: String):IProguardKeeper
