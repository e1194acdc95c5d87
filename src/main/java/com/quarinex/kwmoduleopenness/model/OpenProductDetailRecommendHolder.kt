/*
 * Item carrying a recommendation model and an accessShop flag; it reports order 308, before
 * no-more's 309.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailRecommendHolder(val recommendModel: OpdRecommendModel, val accessShop: Boolean) : ItemPlaceHolder {
    override fun getOrder(): Int {
        return 308
    }
}
