/*
 * Mutable holder combining detail, multi-price and commission strategy; accessShop is nullable but
 * starts as false rather than null.
 */
package com.quarinex.kwmoduleopenness.model

class OpenProductDetailZipModel {
    var productDetailModel: OpennessProductDetailModel? = null
    var multiPriceModel: OpenProductMultiPriceModel? = null
    var shareStrategy: OpennessProductCommissionStrategy? = null
    var accessShop: Boolean? = false
}
