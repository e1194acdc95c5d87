/*
 * List item wrapping the combined OpenProductDetailZipModel; it reports order 304, after
 * pre-sell's 303.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailBrokerageHolder(
        val productModel: OpenProductDetailZipModel) : ItemPlaceHolder {
    override fun getOrder(): Int {
        return 304
    }
}
