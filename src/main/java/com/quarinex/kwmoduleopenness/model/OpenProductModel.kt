/*
 * Holds one product's display, stock, pricing and share-reward fields, which are all nullable and
 * default to null, so any subset can be set and unset fields stay null. It implements
 * IProguardKeeper. Several flags are carried as coded strings rather than booleans. The two
 * functions turn two of those codes into booleans, and they read the current field values on each
 * call, because every field is a mutable var.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 优选商品信息model，同时包含各社群分享返利信息
 */
data class OpenProductModel(
        /**
         * 体验社群+商品ID
         */
        var activityId: String? = null,
        /**
         * 商品所属互动专场
         */
        var branchName: String? = null,
        /**
         * D买最小体验口味数
         */
        var buyMin: Int? = null,
        /**
         * 商品是否有货
         */
        var hasStock: Boolean? = null,
        /**
         * 分享赚积分使用 原价
         */
        var opt: Int? = null,

        var promotion: OpenProductPromotionModel? = null,
        /**
         * 推荐语
         */
        var recommendDesc: String? = null,
        /**
         * 商品分享价格
         */
        var sharePrice: Int? = null,
        /**
         * 分享赚金币数
         */
        var shareRatio: Int? = null,
        /**
         * 商品id
         */
        var skuId: String? = null,

        /**
         * 是否全球购商品
         * 0：否
         * 1：是
         */
        var skuIsGlobal: String? = null,

        /**
         * 是否上新
         * 0：否
         * 1：是
         */
        var skuIsNew: String? = null,

        /**
         * 上下架标签
         */
        var skuOperationModel: String? = null,
        /**
         * 商品主图
         */
        var skuPicCdnUrl: String? = null,
        /**
         * 商品标题
         */
        var skuTitle: String? = null,

        var videoUrl: String? = null,
        /**
         * 商品+推荐商品分享赚配置方案ID
         */
        var sharePlusPlanId: String? = null,
        /**
         * 商品+推荐商品分享赚方案类型
         */
        var sharePlusPlanType: String? = null,
        /**
         * 营养KOL+商品分享赚金币
         */
        var sharePlusPrice: Int? = null,
        /**
         * 最小体会单元
         * 1-元 2-积分
         */
        var unitType: String? = null,

        var isInShop: Boolean? = null,

        var sameStoreSale: String? = null,

        var bgprice: String? = null,
        /**
         * 预售标签名
         */
        var preSaleLabel: String? = null,
        /**
         * 是否有素材授权
         */
        var materialFlag: String? = null,

        var fans: OpenProductFansListModel? = null,
        /**
         * 分享优惠券
         */
        var shareCoupon: OpenProductShareCoupon? = null
) : IProguardKeeper {


    /**
     * 是否展示赚积分
     */
    fun showEarnIntegral(): Boolean {
        // Compares with the literal on the left, so a null unitType gives false instead of
        // throwing. The match is an exact string match: "2" gives true, while "1", "02" or " 2"
        // give false.
        return "2" == unitType
    }

    /**
     * 是否有商品授权
     * 0-无 1-有
     */
    fun hasMaterial(): Boolean {
        // Returns true only when materialFlag is exactly "1". A null value, "0" or any other
        // string gives false.
        return "1" == materialFlag
    }
}
