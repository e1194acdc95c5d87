/*
 * Holds one recommended product entry as a mutable data class, with every field nullable and
 * defaulting to null so any value not supplied stays null. Prices and counts are Ints, while flags
 * such as materialFlag and cashbackFlag are kept as Strings. The one method reads materialFlag.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenRecommendProductModel(
    var skuid: String? = null,
    var skuname: String? = null,
    var storeid: String? = null,
    var global: String? = null,
    var globaltext: String? = null,
    var operation: String? = null,
    var operationtext: String? = null,
    var materialFlag: String? = null, //是否有素材 1有 其他没有
    var picurl: String? = null,
    var skuCategoryid: String? = null,
    var skuCooperatorid: String? = null,
    var sellprice: Int? = null,
    var marketprice: Int? = null,
    var ruleTypeDesc: List<String>? = null,
    var ruleTypeDescSimple: String? = null,
    var priceLabels: List<String>? = null,
    var itemPriceName: String? = null, // 售价
    var video: String? = null, // 视频链接
    var cashbackFlag: String? = null,
    var shareMoney: Int? = null, // 红包分享可赚金额
    var recReason: String? = null, // 种草理由
    var fansCount: Int? = null, // 粉丝总数
    var fansList: List<OpenFansModel>? = null, // 粉丝头像列表
    var sharePlus: OpenRecommendSharePlusModel? = null, // 分享有礼
    var isInShop: Boolean? = null // 本地参数
) : IProguardKeeper {

    /**
     * Returns true only for the exact string "1". Null, "0", or any other text such as " 1" gives
     * false.
     */
    fun hasMaterial(): Boolean {
        return materialFlag == "1"
    }
}
