/*
 * Share response holding a material flag, product and store detail models, and a description, atop
 * BaseResponse.
 */
package com.quarinex.kwmoduleshare.model.rkmodel

class RKShareComResp : BaseResponse() {
    //有无素材
    var isHasMaterial = false

    //商品信息
    var rkProductDetailModel: RKProductDetailModel2? = null

    //门店信息
    var rkStoreProductDetailModel: RKStoreProductDetailModel? = null

    //商品描述
    var shareDesc: String? = null
}
