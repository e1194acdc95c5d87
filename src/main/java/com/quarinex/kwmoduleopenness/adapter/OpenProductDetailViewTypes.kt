/*
 * View-type ids 300 to 310 for product detail rows. OpenProductDetailAdapter switches on them and
 * sends DIVIDER and any unlisted value to its divider branch.
 */
package com.quarinex.kwmoduleopenness.adapter

object OpenProductDetailViewTypes {

    const val DIVIDER = 300
    const val BANNER = 301
    const val PRICE_TITLE = 302

    //预配信息
    const val PRE_SELL_INFO = 303
    const val BROKERAGE_INFO = 304
    const val GROUP_INFO = 305

    //更多商品信息
    const val MORE_PRODUCT_INFO = 306
    const val MORE_SIMILAR_PRODUCT_INFO = 307

    //猜你喜欢
    const val RECOMMEND_PRODUCT = 308
    const val NO_MORE = 309

    //优惠券
    const val COUPON = 310

}
