/*
 * Wraps one SKU's price detail inside the multi-price SKU list.
 */
package com.quarinex.kwmoduleopenness.model

class OpenProductMultiPriceSkuPriceList{
    var pricelist: OpenProductMultiPriceSkuPriceListDetail? = null
}
