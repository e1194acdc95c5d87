/*
 * List item with no data that reports order 309, just before the coupon's 310.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailNoMoreHolder : ItemPlaceHolder {
    override fun getOrder(): Int {
        return 309
    }
}
