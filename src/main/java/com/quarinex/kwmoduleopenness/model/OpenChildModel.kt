package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Every field is nullable and defaults to null, so a missing JSON field stays null rather than
 * becoming 0.
 */
class OpenChildModel(
    /** 分类中风推荐商品业务id */
    var businessId: String? = null,
    /** 供应商名称 */
    var businessName: String? = null,
    /** 商品图片 */
    var cmmdtyImage: String? = null,
    /** 市场价 */
    var market_price: Int? = null,
    /** 最高佣金 单位分 */
    var maxPrice: Int? = null,
    /** 最低佣金 单位分 */
    var minPrice: Int? = null,
    /** 活动价 */
    var multi_price: Int? = null,
    /** 已开业人数 */
    var openNum: Int? = null,
    /** 已成交订单数 */
    var orderNum: Int? = null,
    /** 图片地址 */
    var photo: String? = null,
    /** 价格副标题 */
    var promotion_text: String? = null,
    /** 销量 */
    var saleNum: Int? = null,
    /** 佣金占比 */
    var sharePercent: Int? = null,
    /** sku主标题 */
    var sku_name: String? = null,
    /** 商品id */
    var skuid: String? = null,
    /** 商品id */
    var spuId: String? = null,
    /** 商品名称 */
    var spuName: String? = null,
    /** 商家采销配置（主数据是否支持门店上一际库存实时查询）：0不支持1支持 */
    var store_o2o_type: String? = null,
    /** 分类中风推荐商品模板 */
    var templateType2Id: String? = null,
    /** 预计人工开业费用 */
    var workerCount: Int? = null

) : IProguardKeeper
