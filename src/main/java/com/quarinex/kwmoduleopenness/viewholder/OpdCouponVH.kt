/*
 * Renders one coupon card from the holder's coupon info: remaining count, amount, usage threshold,
 * type text and validity. Validity is relative, counted in days after claiming, for couponType 3,
 * and is an absolute end time otherwise. The two helpers turn second counts into whole days or a
 * formatted date.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View
import android.widget.TextView
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductDetailCouponHolder
import com.quarinex.kwmoduleopenness.util.OpdClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OpdCouponVH(itemView: View, opdClickListener: OpdClickListener) : OpenProductDetailBaseVH(itemView) {

    fun bind(holder: OpenProductDetailCouponHolder) {
        val sharePlusCouponInfo = holder.sharePlusCouponInfo
        itemView.findViewById<TextView>(R.id.tv_coupon_left).text = "剩余${sharePlusCouponInfo.couponLeftNum}张"
        itemView.findViewById<TextView>(R.id.tv_coupon_value).text = "¥${StringUtils.getUnitYuan(sharePlusCouponInfo.couponAmt)}"
        // A threshold is shown only for a non-cash coupon with a positive sale amount; a cash
        // coupon or a zero amount gets the no-threshold text.
        if (sharePlusCouponInfo.isCashCoupon == 0 && sharePlusCouponInfo.saleAmt > 0) {
            itemView.findViewById<TextView>(R.id.tv_coupon_limit).text = "满${StringUtils.getUnitYuan(sharePlusCouponInfo.saleAmt)}可用"
        } else {
            itemView.findViewById<TextView>(R.id.tv_coupon_limit).text = "无门槛使用"
        }
        itemView.findViewById<TextView>(R.id.tv_coupon_type).text = "${sharePlusCouponInfo.getSourceIdDesc()}${sharePlusCouponInfo.getCashCouponDesc()}券"
        itemView.findViewById<TextView>(R.id.tv_coupon_time).text = if (sharePlusCouponInfo.couponType == 3) {
            // A delayTime of 0 means the coupon is valid right after claiming for availableTime
            // days; otherwise it takes effect after delayTime days.
            if (sharePlusCouponInfo.delayTime == 0L) {
                "有效期：领取后" + getDays(sharePlusCouponInfo.availableTime) + "天内有效"
            } else {
                "有效期：领券" + getDays(sharePlusCouponInfo.delayTime) + "天后生效，券有效期" + getDays(sharePlusCouponInfo.availableTime) + "天"
            }
        } else {
            "截止：" + formatEndTime(sharePlusCouponInfo.endUseTime)
        }
    }

    private fun getDays(seconds: Long): Long {
        // Integer division truncates partial days: 172800 s gives 2, and 90000 s gives 1.
        return seconds / 60 / 60 / 24
    }

    private fun formatEndTime(seconds: Long): String {
        var dateStr = ""
        try {
            val format = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA)
            // Seconds are scaled to milliseconds for Date; on any exception the empty string is
            // returned.
            dateStr = format.format(Date(seconds * 1000))
        } catch (e: Exception) {
        }
        return dateStr
    }

}
