/*
 * List item carrying a picture model and the product detail; it reports order 301, just after the
 * divider's 300.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.base.ItemPlaceHolder

class OpenProductDetailBannerHolder(val picList: OpennessProductPictureModel, val productBean: OpennessProductDetailModel) : ItemPlaceHolder {
    override fun getOrder(): Int {
        return 301
    }
}
