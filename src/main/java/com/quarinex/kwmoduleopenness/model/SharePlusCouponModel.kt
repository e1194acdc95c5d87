/*
 * Holds one coupon's amounts, type codes, validity times and remaining count, and turns its
 * numeric codes into display text through fixed label mappings and a tag built with
 * StringUtils.getUnitYuan.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper
import com.quarinex.component.util.StringUtils

class SharePlusCouponModel (

        /**
         * 满减 :100
         *  例子：
         * 满200减100元，则couponAmt则为10000，saleAmt为20000
         *
         * 现金 :当前值0
         */
        var couponAmt: Int,
        /**
         * 满减 :200（表示满200减XX元）
         *
         * 现金 :当前值0
         */
        var saleAmt: Int,
        /**
         * 是否现金券 0:满减 1:现金券 2:运费券 5:0.01元 6:整单运费 7:阶梯满减
         */
        var isCashCoupon: Int = -1,
        /**
         * 优惠券类型（满减券:1; 代金券:2; 现金券:3; 运费券:4; 0.01元购优惠券:5;阶梯券:6）
         */
        var couponType: Int,
        /**
         * 对应优惠券id
         */
        var resourceBatchId: Int,
        /**
         * 优惠券有效开始时间
         */
        var startUseTime: Long,
        /**
         * 优惠券有效结束时间
         */
        var endUseTime: Long,
        /**
         * 优惠券延迟时间
         */
        var delayTime: Long,
        /**
         * 优惠券可用时长
         */
        var availableTime: Long,
        /**
         * 渠道来源ID (来源渠道标识[0-电商 1-线下 2-全渠道])
         */
        var sourceId: Int,
        /**
         * 优惠券剩余张数
         */
        var couponLeftNum: Int,
        /**
         * 链接
         */
        var couponLink: String? = null
) : IProguardKeeper {
    fun getSourceIdDesc():String{
        // Only 0, 1 and 2 have labels; any other sourceId, such as 3, returns an empty string.
        return when(sourceId){
            0 -> {
                "线上"
            }
            1 -> {
                "线下"
            }
            2 -> {
                "全渠道"
            }else -> {
                ""
            }
        }
    }

    fun getCashCouponDesc(): String{

        // Only 0, 1 and 2 are matched, so the default -1 and the codes 5, 6 and 7 listed on
        // isCashCoupon all yield an empty string.
        return when(isCashCoupon){
            0 -> {
                "满减"
            }
            1 -> {
                "现金"
            }
            2 -> {
                "运费"
            }else -> {
                ""
            }
        }
    }

    fun getTagContent(): String {
        // A couponAmt of zero or below gives an empty tag, whatever the other fields hold.
        if (couponAmt > 0) {
            // The threshold form needs both isCashCoupon 0 and a positive saleAmt; with saleAmt
            // 20000 and couponAmt 10000 the tag is "满", getUnitYuan(20000), "减" and
            // getUnitYuan(10000), joined in that order.
            return if (isCashCoupon == 0 && saleAmt > 0) {
                "满" + StringUtils.getUnitYuan(saleAmt) + "减" + StringUtils.getUnitYuan(couponAmt)
            } else {
                // Every other case, including a code-0 coupon whose saleAmt is 0, shows only the
                // amount with "元" appended.
                StringUtils.getUnitYuan(couponAmt) + "元"
            }
        }else{
            return ""
        }
    }
}
