/*
 * Item pairing a required product detail with an optional multi-price model; it reports order 302,
 * right after the banner's 301.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailPriceTitleHolder(val productModel: OpennessProductDetailModel, val multiPriceModel: OpenProductMultiPriceModel?) : ItemPlaceHolder {
    override fun getOrder(): Int {
        return 302
    }
}
