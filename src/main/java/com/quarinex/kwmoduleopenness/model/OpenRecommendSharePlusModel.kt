/*
 * Data class holding one share-plus plan: plan identity, start and end times, commission amount
 * and an optional coupon. Every field is nullable and defaults to null, so any subset can be
 * built.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenRecommendSharePlusModel (
         var planId: String? =null
        ,var strategyType: String? =null
        ,var planName: String? =null
        ,var planStartTime: String? =null
        ,var planEndTime: String? =null
        ,var commissionAmount: Int? =null
        ,var couponInfo: SharePlusCouponModel? =null
        ,var unitType: String? =null    //2兑换积分
): IProguardKeeper {
        /**
         * True only for the exact string "2"; a null or any other unitType gives false.
         */
        fun showEarnIntegral() = unitType == "2"
}
