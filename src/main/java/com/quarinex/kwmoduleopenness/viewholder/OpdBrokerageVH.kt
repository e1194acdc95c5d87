/*
 * Fills the share-earnings row from the holder's product model. The shareStrategy type picks one
 * of two layouts: description and deadline with the benefit views hidden, or the same texts plus a
 * formatted earnings amount. In both layouts an empty deadline hides its text.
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
import com.quarinex.kwmoduleopenness.model.OpenProductDetailBrokerageHolder
import com.quarinex.kwmoduleopenness.util.OpdClickListener

class OpdBrokerageVH(itemView: View, opdClickListener: OpdClickListener) : OpenProductDetailBaseVH(itemView) {

    fun bind(holder: OpenProductDetailBrokerageHolder) {
        val productDetailModel = holder.productModel.productDetailModel
        // A non-null strategy whose type is neither 1 nor 2 (say 3) takes this branch; a null
        // strategy or type 1 or 2 goes to else. productDetailModel must be non-null in either
        // branch, since the !! throws otherwise.
        if (holder.productModel.shareStrategy != null && holder.productModel.shareStrategy?.strategyType !in arrayOf(1,2)) {
            itemView.findViewById<TextView>(R.id.tv_brokerage_desc).text = productDetailModel!!.shareEarnOrPlusDesc
            itemView.findViewById<TextView>(R.id.tv_brokerage_time).text = productDetailModel.shareEarnOrPlusDeadLine
            itemView.findViewById<TextView>(R.id.tv_benefit).gone()
            itemView.findViewById<TextView>(R.id.tv_benefit_label).gone()
        } else {
            val unitYuan = StringUtils.getUnitYuan(productDetailModel!!.shareEarnOrPlusMoney)

            itemView.findViewById<TextView>(R.id.tv_benefit).text =
                ShareEarnUtil.formatShareEarnDesc(unitYuan, holder.productModel.shareStrategy?.shareEarnIntegral() ?: false)
            itemView.findViewById<TextView>(R.id.tv_brokerage_desc).text = productDetailModel.shareEarnOrPlusDesc
            itemView.findViewById<TextView>(R.id.tv_brokerage_time).text = productDetailModel.shareEarnOrPlusDeadLine
            itemView.findViewById<TextView>(R.id.tv_benefit).show()
            itemView.findViewById<TextView>(R.id.tv_benefit_label).show()
            itemView.findViewById<TextView>(R.id.tv_detail_arrow).gone()


        }
        // This runs after either branch, so an empty or null deadline hides the time text in both
        // layouts.
        if (TextUtils.isEmpty(productDetailModel.shareEarnOrPlusDeadLine)) {
            itemView.findViewById<TextView>(R.id.tv_brokerage_time).gone()
        }
    }

}
