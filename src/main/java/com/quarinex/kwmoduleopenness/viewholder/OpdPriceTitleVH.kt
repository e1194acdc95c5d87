/*
 * Fills the price-and-title row of a product detail list from a holder's product model and
 * optional multi-price model. bind sets the sell price, a struck-through market price when that is
 * higher, a promotion label picked by scene id, a title with an optional leading badge, and a
 * multi-price strip for the current SKU. Every view is set in both its shown and hidden branch, so
 * a recycled row keeps no stale visibility.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.util.StringUtils
import com.quarinex.component.view.QuariNexLabelView
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductDetailPriceTitleHolder
import com.quarinex.kwmoduleopenness.view.OpenProductPriceView

class OpdPriceTitleVH(itemView: View) : OpenProductDetailBaseVH(itemView) {

    fun bind(holder: OpenProductDetailPriceTitleHolder) {
        itemView.findViewById<TextView>(R.id.tv_price).text = StringUtils.getUnitYuan(holder.productModel.sellPrice)

        // Only a market price above the sell price is shown; for example, sellPrice 1000 and
        // market_price 1200 show the struck-through market price, while 1200 and 1200 hide it.
        if (holder.productModel.sellPrice >= holder.productModel.market_price) {
            itemView.findViewById<TextView>(R.id.tv_origin_price).gone()
        } else {
            itemView.findViewById<TextView>(R.id.tv_origin_price).show()
            itemView.findViewById<TextView>(R.id.tv_origin_price).text = "¥" + StringUtils.getUnitYuan(holder.productModel.market_price)
            itemView.findViewById<TextView>(R.id.tv_origin_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        val pminfo = holder.productModel.pminfo
        // Scene ids 2..6 carry a promotion label next to the price
        if (pminfo != null && pminfo.multiprice_sceneid >= 2 && pminfo.multiprice_sceneid <= 6) {
            itemView.findViewById<TextView>(R.id.tv_kill_price_label).text = when (pminfo.multiprice_sceneid) {
                2 -> "拼团"
                3 -> "秒杀"
                4 -> "团购"
                5 -> "会员"
                6 -> "新客"
                else -> ""
            }
            itemView.findViewById<TextView>(R.id.tv_kill_price_label).show()
            itemView.findViewById<ImageView>(R.id.iv_price_label_arrow).show()
        } else {
            itemView.findViewById<ImageView>(R.id.iv_price_label_arrow).gone()
            itemView.findViewById<TextView>(R.id.tv_kill_price_label).gone()
        }
        // is_global is tested first, so a product flagged both global and self gets only the
        // global badge; passing 0 shows no icon.
        if (holder.productModel.is_global == 1) {
            itemView.findViewById<QuariNexLabelView>(R.id.tv_product_title).setResource(false, holder.productModel.name
                    ?: "", com.quarinex.component.R.drawable.base_global_bg)
        } else if (holder.productModel.is_self == 1) {
            itemView.findViewById<QuariNexLabelView>(R.id.tv_product_title).setResource(false, holder.productModel.name
                    ?: "", R.drawable.open_icon_self)
        } else {
            itemView.findViewById<QuariNexLabelView>(R.id.tv_product_title).setResource(false, holder.productModel.name
                    ?: "", 0)
        }
        itemView.findViewById<QuariNexLabelView>(R.id.tv_product_title).setBold()
        // The price list for the current skuid is looked up twice, once to test that it is
        // non-empty and again to hand to the price view.
        if (holder.multiPriceModel != null && holder.multiPriceModel.getPriceList(holder.productModel.skuid).isNotEmpty()) {
            itemView.findViewById<OpenProductPriceView>(R.id.id_price_layout).show()
            itemView.findViewById<OpenProductPriceView>(R.id.id_price_layout).setPriceData(holder.multiPriceModel.getPriceList(holder.productModel.skuid))
        } else {
            itemView.findViewById<OpenProductPriceView>(R.id.id_price_layout).gone()
        }
    }
}
