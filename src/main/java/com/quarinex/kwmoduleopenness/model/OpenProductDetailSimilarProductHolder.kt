/*
 * List item with no data that reports order 307, between more-info's 306 and recommend's 308.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailSimilarProductHolder : ItemPlaceHolder {
    override fun getOrder(): Int {
        return 307
    }
}
