/*
 * Holds a shared coupon's amounts and link, and builds its tag text.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper
import com.quarinex.component.util.StringUtils

data class OpenProductShareCoupon(

    var shareCouponPrice: Int = 0,
    var couponAmt: Int = 0,
    var saleAmt: Int = 0,
    //0:满减券1:直减券
    var isCashCoupon: Int = -1,
    var couponLink: String? = null
) : IProguardKeeper {
    fun getTagContent(): String {
        // A coupon amount of zero or less yields an empty tag.
        return if (couponAmt > 0) {
            //满减券
            if (isCashCoupon == 0 && saleAmt > 0) {
                "满" + StringUtils.getUnitYuan(saleAmt) + "减" + StringUtils.getUnitYuan(couponAmt)
            } else {
                // Also reached by type-0 coupons without a positive saleAmt; the default type -1
                // lands here too.
                StringUtils.getUnitYuan(couponAmt) + "元"
            }
        } else ""
    }
}
