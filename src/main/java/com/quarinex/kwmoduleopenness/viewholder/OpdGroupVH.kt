/*
 * Shows the group-buy row: the member count and group price, plus a predicted earnings line when
 * the valid strategy has a group-buy price. Clicks on the row and on its share button are
 * forwarded to the OpdClickListener.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View
import android.widget.TextView
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductDetailGroupHolder
import com.quarinex.kwmoduleopenness.util.OpdClickListener

class OpdGroupVH(itemView: View, opdClickListener: OpdClickListener) : OpenProductDetailBaseVH(itemView) {

    init {
        // The listeners are set once in init rather than in bind, so rebinding does not register
        // them again; a click anywhere on the row opens the group-buy info.
        itemView.setOnClickListener {
            opdClickListener.clickGroupBuyInfo()
        }
        itemView.findViewById<TextView>(R.id.tv_share_pre_sell).setOnClickListener {
            opdClickListener.clickShareGroupBuy()
        }
    }

    fun bind(holder: OpenProductDetailGroupHolder) {
        val groupbuyinfo = holder.product.groupbuyinfo
        itemView.findViewById<TextView>(R.id.tv_group_info).text = "${groupbuyinfo.currpeoplenum}人拼团价："
        itemView.findViewById<TextView>(R.id.tv_group_price).text = "¥${StringUtils.getUnitYuan(groupbuyinfo.currprice)}"
        val validStrategy = holder.product.validStrategy
        // Both earnings views are shown or hidden together. The !! below cannot throw here,
        // because a non-empty groupBuyPrice means validStrategy is non-null.
        if (!validStrategy?.groupBuyPrice.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_earn_money).show()
            itemView.findViewById<TextView>(R.id.tv_earn_predict).show()
            itemView.findViewById<TextView>(R.id.tv_earn_money).text = ShareEarnUtil.formatShareEarnDesc(
                    StringUtils.getUnitYuan(validStrategy?.groupBuyPrice?.toInt() ?: 0),
                    validStrategy!!.shareEarnIntegral())
        } else {
            itemView.findViewById<TextView>(R.id.tv_earn_money).gone()
            itemView.findViewById<TextView>(R.id.tv_earn_predict).gone()
        }
    }
}
