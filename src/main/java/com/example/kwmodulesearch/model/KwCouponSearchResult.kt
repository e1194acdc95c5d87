package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Products that a coupon applies to; content has the same shape as a product search.
 */
class KwCouponSearchResult : SearchRespModel(), IProguardKeeper {
    var content: SearchResponseBean.ResultContent? = null
}
