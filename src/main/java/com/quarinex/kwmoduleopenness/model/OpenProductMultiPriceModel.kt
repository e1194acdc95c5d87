/*
 * Wraps a multi-SKU price response; getPriceList picks one SKU's price entries.
 */
package com.quarinex.kwmoduleopenness.model

class OpenProductMultiPriceModel {

    var data: OpenProductMultiPriceSkuData? = null
    var errMsg: String? = null
    var errCode: String? = null

    /**
     * The first matching SKU wins, and a missing level at any point yields an empty list.
     */
    fun getPriceList(skuId: String?): List<OpenProductPriceModel>{
        return data?.skulist?.find {
            it.pricelist?.skuid == skuId
        }?.pricelist?.skuinfo ?: listOf()
    }
}
