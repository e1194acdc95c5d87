/*
 * Item with no data that is also an OpenSection; it reports order 306, between group and similar
 * products.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailMoreProductInfoHolder : ItemPlaceHolder, OpenSection {
    override fun getOrder(): Int {
        return 306
    }
}
