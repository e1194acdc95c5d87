/*
 * Binds the pre-sale row of a product detail list: a deposit deadline and pre-sale price from the
 * product's pminfo, plus an optional share-earn line from its valid strategy. Click handlers are
 * attached once in init, with the whole row and the share text each calling its own listener
 * callback. bind may run many times as the row is recycled, so it only sets text and visibility.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductDetailPreSellHolder
import com.quarinex.kwmoduleopenness.util.OpdClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OpdPreSellInfoVH(itemView: View, opdClickListener: OpdClickListener) : OpenProductDetailBaseVH(itemView) {

    init {
        itemView.setOnClickListener {
            opdClickListener.clickPreSellInfo()
        }
        itemView.findViewById<TextView>(R.id.tv_share_pre_sell).setOnClickListener {
            opdClickListener.clickSharePreSell()
        }
    }

    fun bind(holder: OpenProductDetailPreSellHolder) {
        val pminfo = holder.productModel.pminfo
        if (pminfo != null) {
            // pset is multiplied by 1000, so it is read as seconds and turned into milliseconds
            // for Date; it is formatted with the CHINA locale in the device's default time zone.
            itemView.findViewById<TextView>(R.id.tv_dingjin_time).text = "付定金截止：" + formatDateFromMillis5(pminfo.pset * 1000)
            itemView.findViewById<TextView>(R.id.tv_pre_sell_price).text = "¥" + StringUtils.getUnitYuan(pminfo.psprice)
        }
        val validStrategy = holder.productModel.validStrategy
        // The share-earn views are shown only when preprice is non-empty and made of digits alone,
        // and both branches set visibility explicitly so a recycled row never keeps the previous
        // product's state.
        if (!validStrategy?.preprice.isNullOrEmpty() && TextUtils.isDigitsOnly(validStrategy?.preprice)) {
            itemView.findViewById<TextView>(R.id.tv_earn_predict).show()
            itemView.findViewById<TextView>(R.id.tv_earn_money).show()
            itemView.findViewById<TextView>(R.id.tv_earn_money).text = ShareEarnUtil.formatShareEarnDesc(StringUtils.getUnitYuan(validStrategy?.preprice?.toInt()?:0), validStrategy.shareEarnIntegral())
        } else {
            itemView.findViewById<TextView>(R.id.tv_earn_predict).gone()
            itemView.findViewById<TextView>(R.id.tv_earn_money).gone()
        }
    }

    private fun formatDateFromMillis(millis: Long): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        return sdf.format(Date(millis))
    }

    private fun formatDateFromMillis5(millis: Long): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA)
        return sdf.format(Date(millis))
    }
}
