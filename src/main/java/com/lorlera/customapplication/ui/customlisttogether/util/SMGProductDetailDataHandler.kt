/*
 * Turns one RKSkuInfoModel into the display parts of RKAssembleSMGProductDetailModel: the goods
 * info, the optional share-plus block and the freight and service block. The class keeps no state,
 * so its three methods can be called in any order and share nothing but their input. Freight and
 * service text depend on integer delivery flags, where only the value 1 counts as set.
 */
package com.lorlera.customapplication.ui.customlisttogether.util

import android.content.Context
import android.text.TextUtils

import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKProductTagsData
import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel
import com.quarinex.kwmoduleopenness.model.OpenProductMultiPriceModel

class SMGProductDetailDataHandler {
    fun assembleGoodsModel(t2: RKSkuInfoModel,storeCode: String?, productTag: RKProductTagsData?,priceModel: OpenProductMultiPriceModel?): RKAssembleSMGProductDetailModel.GoodsInfo {
        val goodsInfo = RKAssembleSMGProductDetailModel.GoodsInfo().apply {
            this.multiPriceModel=priceModel
            name = t2.skutitle
            // Takes the attributes from the related sku whose skuid equals t2.skuId; each
            // optiontext is followed by a space, so options "Red" and "L" give "Red L ". With no
            // match, attr keeps its default.
            t2.related_skulist?.firstOrNull { it -> TextUtils.equals(it.skuid, t2.skuId) }?.let {
                attr = (it.attrlist ?: ArrayList()).fold(StringBuilder(),
                    { acc, rkAttrModel -> acc.append(rkAttrModel.optiontext).append(" ") }).toString()
            }
            isCouponInvalid = t2.is_coupon
            image = t2.productPic
            skuId = t2.skuId
            // The spec switch shows only when there is more than one related sku; a null or
            // one-item list gives false.
            showSpecSwitch = t2.related_skulist?.let { it.isNotEmpty() && it.size > 1 } ?: false
            this.storeCode = storeCode
            barCode = t2.bar_code
            price = t2.priceResult
            this.productTagsData=productTag
        }
        return goodsInfo
    }

    /**
     * Builds the block from the whole model, not just sharePlusModel, and returns null when
     * sharePlusModel is null.
     */
    fun assembleSharePlus(rk: RKSkuInfoModel): RKAssembleSMGProductDetailModel.SharePlusModel? {
        rk.sharePlusModel?.let {
            return  RKAssembleSMGProductDetailModel.SharePlusModel(rk)
        }
        return null
    }

    fun assembleFreightAndService(it:RKSkuInfoModel, context: Context):RKAssembleSMGProductDetailModel.FreightService{
        val freightService = RKAssembleSMGProductDetailModel.FreightService()
        // Freight is kept only for store delivery; any other flag value clears it.
        if (it.is_store_deliver == 1) {
            freightService.freight=it.freight
        } else {
            freightService.freight=null
        }

        // Supplier delivery outranks every other flag. With supplier 0, fetch-outside 1 and store
        // 1, the text offers store delivery or self pickup. With all three flags 0, it says
        // outside selling is unsupported.
        if (it.is_supplier_deliver == 1) {
            //仅支持工厂配送
            freightService.service = context.resources.getString(R.string.only_support_deliver_factory)
        } else if (it.is_fetch_outside == 1) {
            if (it.is_store_deliver == 1) {
                //支持门店配送或到店自取
                freightService.service = context.resources.getString(R.string.support_deliver_himself_or_deliver_store)

            } else {
                //仅支持到店自取
                freightService.service = context.resources.getString(R.string.only_support_deliver_himself)
              }
        } else {
            if (it.is_store_deliver == 1) {
                //仅支持配送
                freightService.service = context.resources.getString(R.string.only_support_deliver_store)
            } else {
                //不支持外卖
                freightService.service = context.resources.getString(R.string.not_support_sell_outside)
            }
        }

        return freightService
    }
}
