/*
 * Describes a product placement strategy with its plan id, name and start and end times,
 * commission figures, prices kept as strings, and a platform coupon. A unitType string feeds
 * shareEarnIntegral. Numeric fields default to zero and all other fields default to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 投放策略
 */
class OpennessProductCommissionStrategy : IProguardKeeper {

    /**
     * 计划id
     */
    var planId: String? = null
    var strategyType: Int = 0

    /**
     * 策略名称
     */
    var planName: String? = null

    /**
     * 策略活动开始时间
     */
    var planStartTime: Long = 0

    /**
     * 策略活动结束时间
     */
    var planEndTime: Long = 0
    var commissionAmount: Int = 0

    /**
     * 佣金比例
     */
    var commissionRate: String? = null

    /**
     * 总体佣金比例
     */
    var totalCommissionRate: String? = null

    /**
     * 拼团价格
     */
    var groupBuyPrice: String? = null

    /**
     * 分享价格
     */
    var sharePrice: String? = null

    /**
     * 长期售价
     */
    var preprice: String? = null

    /**
     *平台赠券
     */
    var couponInfo:SharePlusCouponModel? = null

    var unitType:String? = null;

    /**
     * True only when unitType is exactly the string "2". A null unitType or any other text, such
     * as "02", gives false.
     */
    fun shareEarnIntegral()= unitType == "2"
}
