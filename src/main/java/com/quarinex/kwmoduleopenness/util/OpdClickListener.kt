/*
 * Callbacks for actions a user takes on recommended products. Per-sku actions receive a sku id or
 * the OpdRecommendModel, while the group-buy, pre-sell and "view all" actions carry no argument,
 * so the implementer must already know which item they belong to.
 */
package com.quarinex.kwmoduleopenness.util

import com.quarinex.kwmoduleopenness.model.OpdRecommendModel

interface OpdClickListener {
    /**
     * 选择指定sku，加入清单
     */
    fun clickAddInventoryProduct(skuId: String?)

    /**
     * 分享指定sku
     */
    fun clickShareRmdProduct(recommendModel: OpdRecommendModel)

    /**
     * 指定sku的货架操作（上架/下架）
     */
    fun clickShelfOp(it: OpdRecommendModel)

    /**
     * 指定sku购买
     */
    fun clickRmdProduct(recommendModel: OpdRecommendModel)

    /**
     * 查看拼团信息
     */
    fun clickGroupBuyInfo()

    /**
     * 分享拼团信息
     */
    fun clickShareGroupBuy()

    /**
     * 查看预售信息
     */
    fun clickPreSellInfo()

    /**
     * 分享预售信息
     */
    fun clickSharePreSell()

    /**
     * 查看全部
     */
    fun clickMoreDetailInfo()

}
