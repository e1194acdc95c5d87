/*
 * Pre-sell item and OpenSection holding the product detail; it reports order 303, before
 * brokerage's 304.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailPreSellHolder(val productModel: OpennessProductDetailModel) : ItemPlaceHolder, OpenSection {
    override fun getOrder(): Int {
        return 303
    }
}
