/*
 * Holds one recommended product, with its prices in fen, its labels and optional nested items,
 * plus small checks on its integer flags. The share commission is read from sharePlus, whose
 * string amount is turned into an Int.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

class OpdRecommendModel : IProguardKeeper {

    var channelid: String? = null

    /**
     * 推荐语类型
     */
    var recKind = 0

    /**
     * 推荐语
     */
    var reccopy: String? = null

    /**
     * 商品名称
     */
    var skuname: String? = null

    /**
     * 商品id
     */
    var skuid: String? = null

    /**
     * 门店id
     */
    var storeid: String? = null

    /**
     * 推荐类型id：
     *  1-货位
     *  2-塞盒
     *  3-精品
     *  4-铺货
     *  5-杂货铺
     */
    var rectype: String? = null

    var msgid:String? = null

    /**
     * 商品主图
     */
    var picurl: String? = null

    /**
     * 商品视频地址
     */
    var video: String? = null

    /**
     * 经营类型，1或5为自营
     */
    var operation = 0

    /**
     * 经营类型文案
     */
    var operationtext: String? = null

    /**
     * 全球购标识，1-全球购
     */
    var global = 0

    /**
     * 全球购文案
     */
    var globaltext: String? = null

    /**
     * 原价 （分）
     */
    var marketprice = 0

    /**
     * 现价 （分）
     */
    var sellprice = 0

    /**
     * 参考价
     */
    var spreadprice: String? = null

    /**
     * 分享赚(分享赚的提成金额)
     */
    var shareMoney = 0

    /**
     * 计数从0开始，表示该商品属于第几个
     */
    var position = 0

    /**
     * 商品是否返现 0默认无返现，1-天天返
     */
    var cashbackFlag = 0

    /**
     * 商品是否是本地上架
     */
    var localShelfOn = false

    var itemPriceName: String? = null

    var priceLabels: MutableList<String>? = null

    /**
     * The items use this same class, so they can hold their own subList in turn.
     */
    var subList: MutableList<OpdRecommendModel>? = null

    /**
     * 发布规格的数量
     */
    var specification: Int = 0

    /**
     * 分享赚Plus
     */
    var sharePlus: SharePlusModel? = null

    /**
     * 活动说明
     */
    var promotionSlogans: MutableList<String>? = null

    /**
     * 活动类型描述
     */
    var ruleTypeDesc: MutableList<String>? = null

    /**
     * Only the value 1 counts as global, so 0, 2 and any other value give false.
     */
    fun isGlobal(): Boolean {
        return global == 1
    }

    fun isSelf(): Boolean {
        // For example, operation 5 gives true and operation 2 gives false.
        return operation == 1 || operation == 5
    }

    /**
     * 获取分享赚Plus的提成金额，无法解析时为0
     */
    fun getDisplayShareMoney(): Int {
        var value = 0
        // A null sharePlus or a null amount gives 0 through the elvis operator. A non-integer
        // string such as "12.5" throws NumberFormatException, which the catch also turns into 0.
        value = try {
            sharePlus?.commissionAmount?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        return value
    }

    class SharePlusModel : IProguardKeeper {

        /**
         * 单位类型 ; 1-元 2-积分
         */
        var unitType: String? = null

        /**
         * 金额
         */
        var commissionAmount: String? = null

        /**
         * This compares the strings exactly, so a null unitType or a value of "1" gives false.
         */
        fun showEarnIntegral(): Boolean {
            return unitType == "2"
        }
    }
}
