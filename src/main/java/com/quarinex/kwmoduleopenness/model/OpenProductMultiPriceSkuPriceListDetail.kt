/*
 * Pairs a SKU id with that SKU's list of price entries.
 */
package com.quarinex.kwmoduleopenness.model

class OpenProductMultiPriceSkuPriceListDetail {
    var skuid: String? = null
    var skuinfo: List<OpenProductPriceModel>? = null
}
