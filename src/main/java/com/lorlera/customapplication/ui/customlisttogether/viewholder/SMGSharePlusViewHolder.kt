/*
 * Fills one list row with share-plus earnings and an optional coupon card. setData pulls the
 * strategy from the product result and hands both to setSharePlus for the benefit, description and
 * deadline text. It then shows the coupon block only when the coupon data qualifies, and
 * setCouponInfo fills it. Money values pass through StringUtils.getUnitYuan before display. Coupon
 * times arrive in seconds and are shown either as whole days or as a formatted end timestamp.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKCustomListTogetherViewHolder
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.model.OpennessProductCommissionStrategy
import com.quarinex.kwmoduleopenness.model.SharePlusCouponModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * description  分享plus
 */
class SMGSharePlusViewHolder(val view: View) : RKCustomListTogetherViewHolder(view) {
    /**
     * Any model other than SharePlusModel is ignored, so the row's views keep whatever they held
     * before.
     */
    override fun setData(model: IAssembleModel) {
        if (model is RKAssembleSMGProductDetailModel.SharePlusModel) {
            val plusInfo = model.result.sharePlusModel
            setSharePlus(model.result, plusInfo)
            val couponInfo = plusInfo.couponInfo
            // All three conditions must hold for the coupon to show. A null coupon, zero coupons
            // left or a zero amount hides the whole cs_coupon block.
            if (couponInfo != null && couponInfo.couponLeftNum > 0 && couponInfo.couponAmt > 0) {
                view.findViewById<ConstraintLayout>(R.id.cs_coupon).show()
                setCouponInfo(view, couponInfo)
            } else {
                view.findViewById<ConstraintLayout>(R.id.cs_coupon).gone()
            }
        }
    }

    /**
     * Strategy types 1 and 2 show the formatted benefit and its label and hide the detail arrow.
     * Every other type shows only the description and deadline and hides the benefit and label.
     */
    private fun setSharePlus(productDetailRes: RKSkuInfoModel, plusInfo: OpennessProductCommissionStrategy) {
        // strategy types 1 and 2 show the benefit amount
        if (plusInfo.strategyType == 1 ||
                plusInfo.strategyType == 2) {
            val benefitPrice = StringUtils.getUnitYuan(productDetailRes.shareEarnOrPlusMoney)
            productDetailRes?.run {
                // The benefit text combines the converted amount with the integral value from
                // sharePlusModel via ShareEarnUtil.
                itemView.findViewById<TextView>(R.id.tv_benefit).text = ShareEarnUtil.formatShareEarnDesc(benefitPrice, sharePlusModel.shareEarnIntegral())
                itemView.findViewById<TextView>(R.id.tv_brokerage_desc).text = shareEarnOrPlusDesc
            }
            itemView.findViewById<TextView>(R.id.tv_brokerage_time).text = productDetailRes.shareEarnOrPlusDeadLine
            itemView.findViewById<TextView>(R.id.tv_benefit).show()
            itemView.findViewById<TextView>(R.id.tv_benefit_label).show()
            itemView.findViewById<TextView>(R.id.tv_detail_arrow).gone()
        } else {
            itemView.findViewById<TextView>(R.id.tv_brokerage_desc).text = productDetailRes.shareEarnOrPlusDesc
            itemView.findViewById<TextView>(R.id.tv_brokerage_time).text = productDetailRes.shareEarnOrPlusDeadLine
            itemView.findViewById<TextView>(R.id.tv_benefit).gone()
            itemView.findViewById<TextView>(R.id.tv_benefit_label).gone()
        }
        // This runs after either branch, so an empty or null deadline hides the time view for
        // every strategy type.
        if (TextUtils.isEmpty(productDetailRes.shareEarnOrPlusDeadLine)) {
            itemView.findViewById<TextView>(R.id.tv_brokerage_time).gone()
        }
    }

    private fun setCouponInfo(rootView: View, sharePlusCouponInfo: SharePlusCouponModel) {
        rootView.findViewById<TextView>(R.id.tv_coupon_left).text = "剩余${sharePlusCouponInfo.couponLeftNum}张"
        rootView.findViewById<TextView>(R.id.tv_coupon_value).text = "¥" + StringUtils.getUnitYuan(sharePlusCouponInfo.couponAmt)
        // A threshold is shown only for a non-cash coupon (isCashCoupon 0) with a positive
        // saleAmt. Otherwise the no-threshold text is used.
        if (sharePlusCouponInfo.isCashCoupon == 0 && sharePlusCouponInfo.saleAmt > 0) {
            itemView.findViewById<TextView>(R.id.tv_coupon_limit).text = "满${StringUtils.getUnitYuan(sharePlusCouponInfo.saleAmt)}可用"
        } else {
            itemView.findViewById<TextView>(R.id.tv_coupon_limit).text = "无门槛使用"
        }

        // The type label joins the source description, the cash description and the trailing
        // character for "coupon".
        rootView.findViewById<TextView>(R.id.tv_coupon_type).text = sharePlusCouponInfo.getSourceIdDesc() + sharePlusCouponInfo.getCashCouponDesc() + "券"
        // Type 3 shows validity as day counts measured from claiming. A delayTime of 0 means the
        // coupon is valid from claiming, while a non-zero value shows the delay before it takes
        // effect. Other types show an absolute end time instead.
        rootView.findViewById<TextView>(R.id.tv_coupon_time).text = if (sharePlusCouponInfo.couponType == 3) {
            if (sharePlusCouponInfo.delayTime == 0L) {
                "有效期：领取后${getDays(sharePlusCouponInfo.availableTime)}天内有效"
            } else {
                "有效期：领券${getDays(sharePlusCouponInfo.delayTime)}天后生效，券有效期${getDays(sharePlusCouponInfo.availableTime)}天"
            }
        } else {
            "截止：${formatEndTime(sharePlusCouponInfo.endUseTime)}"
        }
    }

    /**
     * Integer division drops partial days, so 172800 gives 2 and 100000 gives 1.
     */
    private fun getDays(seconds: Long): Long {
        return seconds / 60 / 60 / 24
    }

    /**
     * The seconds are multiplied by 1000 because Date takes milliseconds, and the result is
     * formatted in the device's default time zone. Any exception yields an empty string.
     */
    private fun formatEndTime(seconds: Long): String {
        try {
            return SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA).format(Date(seconds * 1000))
        } catch (e: Exception) {
        }
        return ""
    }
}
