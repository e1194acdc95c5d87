/*
 * Carries a product's sharing data: ids, prices, labels, stock, presale and coupon fields, all
 * nullable and mutable. Only couponInfo must be passed when constructing it.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenProductForShareModel(
    var category_id: Long? = null,
    var skuid: String? = null,
    var multiprice: Int? = null,
    var name: String? = null,
    var is_global :String?=null,
    var cooperator_id: String? = null,
    var picurl: String? = null,
    var pmmark :String?=null,
    var gb_label :String?=null,
    var gb_slogan :String?=null,
    var property8: String?=null,
    var commission: Int?=null,
    var pm_list :List<OpenPm>?=null,
    var isInShop : Boolean?=null,
    var stock_num: Int?=null,
    var unitType :String?=null,
    var preMultiPrice :Int?=null,
    //预售字段
    var prePriceStartTime :String?=null,
    var prePriceTheme :String?=null,
    var promoName_text :String?=null,
    var property5 : String? =null,
    var recommendations :String?=null,
    var couponInfo :SharePlusCouponModel?//分享卡券信息
) : IProguardKeeper{


    /**
     * True only when unitType equals "2"; a null unitType gives false, because the literal sits on
     * the left of the comparison.
     */
    fun showEarnIntegral() : Boolean{
        return "2" == unitType
    }
    /**
     * Every field except skuid is ignored, so models with the same skuid count as one in sets and
     * map keys, and two models whose skuid is null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return if (this === other) {
            true
        } else other is OpenProductForShareModel && other.skuid == skuid
    }

    // equality is by skuid only, so the hash must be too
    override fun hashCode(): Int {
        return skuid?.hashCode() ?: 0
    }
}
