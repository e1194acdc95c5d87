/*
 * Product, add-to-cart and exposure callbacks get the card's model, which may be null. The other
 * three carry nothing.
 */
package com.quarinex.component.view.recommend

/**
 * 推荐商品卡片上的操作回调
 */
interface IRecommendListener {
    fun onProductClick(model: RecommendModel?)

    fun onAdd2CartClick(model: RecommendModel?)

    fun moreClick()

    fun findLikeClick()

    fun doNotLikeClick()

    /** 卡片绑定数据时上报曝光 */
    fun onPostExposureEvent(model: RecommendModel?)
}
