/*
 * Holds the per-SKU price lists of a multi-price response.
 */
package com.quarinex.kwmoduleopenness.model

class OpenProductMultiPriceSkuData{
    var skulist: List<OpenProductMultiPriceSkuPriceList>? = null
}
