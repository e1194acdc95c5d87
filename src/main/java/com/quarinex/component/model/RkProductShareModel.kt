/*
 * Holds mutable product-share data. Every parameter has a default: coupon amounts start at 0,
 * coupon type at -1 and hasMaterial at false, so an instance built with no arguments is valid.
 */
package com.quarinex.component.model

import com.quarinex.component.share.ShareScene

class RkProductShareModel(
    var skuId: String? = null,
    var sharePlusPlanId: String? = null,
    var storeCode: String? = null,
    var groupId: String? = null,
    var sharePlusCouponAmt: Int = 0,
    var sharePlusCouponType: Int = -1,
    var sharePlusCouponSaleAmt: Int = 0,
    var sharePlusCouponLink: String? = null,
    var videoUrl: String? = null,
    var hasMaterial: Boolean = false,
    var shareScene: ShareScene? = null
)
