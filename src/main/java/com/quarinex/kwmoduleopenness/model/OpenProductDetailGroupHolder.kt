/*
 * Product list item that is also an OpenSection; it reports order 305, after brokerage's 304.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailGroupHolder(val product: OpennessProductDetailModel) : ItemPlaceHolder, OpenSection {
    override fun getOrder(): Int {
        return 305
    }
}
