/*
 * Holds one recommended product's fields and derives flags from integer codes. isGlobal and isSelf
 * test global and operation, the three recKind checks each test a single value, and getOrder
 * returns a constant for ItemPlaceHolder.
 */
package com.quarinex.component.view.recommend

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class RecommendModel : IProguardKeeper, ItemPlaceHolder {

    var skuid: String? = null
    var storeid: String? = null
    var channelid //渠道id
            : String? = null
    var rectype //推荐类型标识
            : String? = null
    var msgid //埋点标识id
            : String? = null
    var operation //自营、非自营要用的字段
            = 0
    var global //全球购用的字段
            = 0
    var skuname: String? = null
    var picurl: String? = null
    /**
     * An integer amount that KwCartRecommendView formats through StringUtils.getUnitYuan for
     * display.
     */
    var sellprice = 0
    var marketprice //市场价
            = 0

    //唯品价名称
    var itemPriceName: String? = null
    var reccopy: String? = null
    var globaltext: String? = null
    var operationtext: String? = null
    /**
     * Nests models of the same type, so one item can carry child items.
     */
    var subList: List<RecommendModel>? = null//子商品（搭配购）

    var ruleTypeDesc //标签组
            : List<String>? = null
    var spreadprice //活动标记 降价
            : String? = null
    var specification
            = 0
    var recKind // 0:常购清单 1：必买清单 2：猜你喜欢
            = 0
    var video //视频地址
            : String? = null
    var position //位置标识
            = 0

    /** 是否全球购  */
    fun isGlobal(): Boolean {
        return global == 1
    }

    /**是否自营  */
    fun isSelf(): Boolean {
        // Two operation values, 1 and 5, both count as self; any other value, including the
        // default 0, does not.
        return operation == 1 || operation == 5
    }

    /**是否常购清单  */
    fun isOftenShop(): Boolean {
        return recKind == 0
    }

    /**是否必买清单  */
    fun isShopSpec(): Boolean {
        return recKind == 1
    }

    /**是否 猜你喜欢  */
    fun isGuessLike(): Boolean {
        return recKind == 2
    }

    var cashbackFlag = 0


    override fun getOrder(): Int {
        // The same value for every instance, whatever its fields hold.
        return 17
    }
}
