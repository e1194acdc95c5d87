/*
 * Banner section model ranked 1 by getOrder, empty when bannerList is null or has no items.
 */
package com.lorlera.customapplication.modle.mine2.model

class RKMineBannerModel : MineItemPlaceHolder {
    var bannerList: List<RKMineCMSConfigResponse.Banner>? = null

    override fun isEmpty(): Boolean {
        return bannerList.isNullOrEmpty()
    }

    override fun getOrder(): Int {
        return 1
    }
}
