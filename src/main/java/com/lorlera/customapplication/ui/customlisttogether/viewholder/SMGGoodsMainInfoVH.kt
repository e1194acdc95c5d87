/*
 * Binds one product's detail card in a list: image, name, attributes, ID, barcode, price, a
 * low-price tag, three rate figures and a tiered price block. setData copies the SKU and store
 * code from a GoodsInfo model into fields. The tap handlers set up in init read those fields
 * later, so a tap opens the page for whichever product was bound last. Every optional view is
 * explicitly shown or hidden on each bind, because recycled holders keep the previous item's
 * visibility.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.Constants
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKCustomListTogetherViewHolder
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.util.SMGClickListener
import com.lorlera.customapplication.ui.customlisttogether.util.SMGUtil
import com.lorlera.customapplication.util.StringUtils
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.DisplayUtil
import com.quarinex.component.view.squareview.SquareImageView
import com.quarinex.kwmoduleopenness.model.OpenProductMultiPriceModel
import com.quarinex.kwmoduleopenness.view.OpenProductPriceView

import java.text.DecimalFormat

/**
 * Only handles RKAssembleSMGProductDetailModel.GoodsInfo; clicks on the spec-switch text are
 * passed to the supplied listener.
 */
class SMGGoodsMainInfoVH(itemView: View, val listener: SMGClickListener) :
    RKCustomListTogetherViewHolder(itemView) {
    /**
     * Set by setData and read by the item click handler; both stay null until a GoodsInfo has been
     * bound.
     */
    private var skuId: String? = null
    private var storeCode: String? = null

    init {
        // The page is built by formatting PRODUCT_SCAN_DETAIL with storeCode first and skuId
        // second, so the two placeholders in that constant must be in that order.
        itemView.safeClick {
            RkhyIntercepterHelper.interrupt(
                itemView.context,
                String.format(Constants.PAGE_H5.PRODUCT_SCAN_DETAIL, storeCode, skuId)
            )
        }
        itemView.findViewById<TextView>(R.id.tv_switch_attr).safeClick {
            listener.clickSwitchAttr()
        }
    }

    /**
     * Any model other than GoodsInfo is ignored, leaving the views as the previous bind set them.
     */
    override fun setData(model: IAssembleModel) {
        if (model is RKAssembleSMGProductDetailModel.GoodsInfo) {
            skuId = model.skuId
            storeCode = model.storeCode
            GlideLoader.displayWithGlide(
                itemView.context,
                model.image,
                itemView.findViewById<SquareImageView>(R.id.iv_detail_image),
                placeholR = R.color._F9F9F9
            )
            itemView.findViewById<ImageView>(R.id.iv_coupon_invalid).visibility = if (model.isCouponInvalid) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.tv_switch_attr).visibility = if (model.showSpecSwitch) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.tv_detail_name).text = model.name
            itemView.findViewById<TextView>(R.id.tv_detail_attr).text = model.attr
            itemView.findViewById<TextView>(R.id.tv_goods_id).text = String.format(
                itemView.context.getString(R.string.goods_product_id),
                model.skuId
            )
            itemView.findViewById<TextView>(R.id.tv_code).text = String.format(
                itemView.context.getString(R.string.goods_product_bar_code),
                model.barCode
            )
            // The first character of the formatted price string (index 0 up to 1) is shrunk to
            // 12sp, and the rest keeps the TextView's own size.
            itemView.findViewById<TextView>(R.id.tv_detail_price).text =
                SpannableStringBuilder(
                    String.format(
                        itemView.context.getString(R.string.product_price),
                        StringUtils.getUnitYuan(model.price)
                    )
                ).also {
                    it.setSpan(
                        AbsoluteSizeSpan(
                            DisplayUtil.sp2px(itemView.context, 12f)
                        ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            // The tag is shown only when tag data exists and minPrice is positive; both the else
            // branch and the elvis hide it, so a null and a zero both clear a recycled view.
            model.productTagsData?.let { data ->
                if (data.minPrice > 0) {
                    itemView.findViewById<TextView>(R.id.tv_min_price).apply {
                        show()
                        text = "${data.minPrice}天内低价"
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tv_min_price).gone()
                }
            } ?: itemView.findViewById<TextView>(R.id.tv_min_price).gone()
            // The whole rate block depends only on productTagsData being non-null; individual
            // missing rates still show, using rateValue's placeholder.
            itemView.findViewById<ConstraintLayout>(R.id.cs_rate).apply {
                model.productTagsData?.let { data ->
                    show()
                    SMGUtil.setRateInfoValueStyle(
                        itemView.findViewById(R.id.tv_add_rate),
                        "加购率",
                        rateValue(data.sku_click_rate)
                    )
                    SMGUtil.setRateInfoValueStyle(
                        itemView.findViewById(R.id.tv_good_comment_rate),
                        "好评率",
                        rateValue(data.spu_cmt_per)
                    )
                    SMGUtil.setRateInfoValueStyle(
                        itemView.findViewById(R.id.tv_service_rate),
                        "售后率",
                        rateValue(data.spu_sale_rate)
                    )
                } ?: gone()
            }
            var multiPriceModel : OpenProductMultiPriceModel? = null
            val layoutView = itemView.findViewById<OpenProductPriceView>(R.id.id_price_layout)
            //多级价处理
            if(model.multiPriceModel != null){
                multiPriceModel = model.multiPriceModel
            }
            // The block is hidden when the model has no multi-price data or when the list for this
            // skuId is null or empty; otherwise that list is passed to the view.
            if(multiPriceModel?.getPriceList(model.skuId).isNullOrEmpty()){
                layoutView.gone()
            }else{
                layoutView.show()
                layoutView.setPriceData(model.multiPriceModel?.getPriceList(model.skuId).orEmpty())
            }
        }
    }

    // Formats a ratio as a percentage, dropping the fraction when it is a whole number
    private fun rateValue(rate: String?): String {
        // A null or non-numeric rate becomes 0.0, and a zero rate yields the no-data text instead
        // of "0%".
        val rateVal = rate?.toDoubleOrNull() ?: 0.0
        return if (rateVal == 0.0) "暂无数据" else {
            val df = DecimalFormat("#.##")
            // The rate is scaled to a percent and rounded to at most two decimals. For example,
            // "0.12345" gives 12.345, formatted as "12.35", which parses back to 12.35.
            val deno = (df.format(rateVal * 100)).toDouble()
            // Whole numbers drop the fraction. For example, "0.5" gives 50.0, and since
            // round(50.0) - 50.0 is 0, it prints "50%"; 12.35 is not whole, so it prints "12.35%".
            if (Math.round(deno) - deno == 0.0) "${deno.toInt()}%" else "$deno%"
        }
    }
}
