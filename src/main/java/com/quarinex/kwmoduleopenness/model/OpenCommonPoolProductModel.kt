/*
 * Holds one product entry with pricing, pre-sale, promotion, stock and coupon fields, all nullable
 * and mutable. The hand-written equals and hashCode read the same 22 fields in the same order, so
 * equal objects always get equal hash codes. The generated toString, copy and component functions
 * still cover every constructor property, including those left out of equality, so two equal
 * instances can print differently. Since every property is a var, changing a compared field after
 * the object goes into a hash-based set or map changes its hash code and can make it unfindable.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * couponInfo is the only constructor parameter without a default, so every construction must pass
 * it explicitly, even when it is null.
 */
data class OpenCommonPoolProductModel(
        var category_id:Long? = null,
        var skuid:String? = null,
        var multiprice:Int? = null,
        var price:Int? = null,
        var price_name:String? = null,
        var market_price:Int? = null,
        var name:String? = null,
        var shortname:String? = null,
        var marketSlogan:String? = null,
        var is_global:String? = null,
        var cooperator_id:String? = null,
        var picurl:String? = null,
        var gb_label:String? = null,
        var gb_slogan:String? = null,
        var property8:String? = null,
        var pm_list: List<OpenPm>? = null,
        var stock_num: Int? = null,
        var preMultiPrice: Int? = null,
        var prePriceStartTime: String? = null,
        var prePriceTheme: String? = null,
        var promoName_text: String? = null,
        var property5: String? = null,
        var recommendations: String? = null,
        var saleNum: Int? = null,
        var accumulativeSaleNum: Int? = null,
        var couponInfo: SharePlusCouponModel?
) : IProguardKeeper {

    // shortname, marketSlogan, saleNum and accumulativeSaleNum are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // When other is null its class is null, which never matches this class, so null input
        // returns false here.
        if (javaClass != other?.javaClass) return false

        // The class check above guarantees this cast succeeds, and it smart-casts other for the
        // field checks below.
        other as OpenCommonPoolProductModel

        if (category_id != other.category_id) return false
        if (skuid != other.skuid) return false
        if (multiprice != other.multiprice) return false
        if (price != other.price) return false
        if (price_name != other.price_name) return false
        if (market_price != other.market_price) return false
        if (name != other.name) return false
        if (is_global != other.is_global) return false
        if (cooperator_id != other.cooperator_id) return false
        if (picurl != other.picurl) return false
        if (gb_label != other.gb_label) return false
        if (gb_slogan != other.gb_slogan) return false
        if (property8 != other.property8) return false
        // Two lists match when they hold equal OpenPm entries in the same order, and two null
        // lists also match.
        if (pm_list != other.pm_list) return false
        if (stock_num != other.stock_num) return false
        if (preMultiPrice != other.preMultiPrice) return false
        if (prePriceStartTime != other.prePriceStartTime) return false
        if (prePriceTheme != other.prePriceTheme) return false
        if (promoName_text != other.promoName_text) return false
        if (property5 != other.property5) return false
        if (recommendations != other.recommendations) return false
        if (couponInfo != other.couponInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0, and each step multiplies by 31 before adding, with overflow wrapping
        // silently.
        var result = category_id?.hashCode() ?: 0
        result = 31 * result + (skuid?.hashCode() ?: 0)
        // Int fields are added as their own value; for example, with category_id and skuid null,
        // multiprice 2 gives 2, then price 3 gives 31*2+3 = 65.
        result = 31 * result + (multiprice ?: 0)
        result = 31 * result + (price ?: 0)
        result = 31 * result + (price_name?.hashCode() ?: 0)
        result = 31 * result + (market_price ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (is_global?.hashCode() ?: 0)
        result = 31 * result + (cooperator_id?.hashCode() ?: 0)
        result = 31 * result + (picurl?.hashCode() ?: 0)
        result = 31 * result + (gb_label?.hashCode() ?: 0)
        result = 31 * result + (gb_slogan?.hashCode() ?: 0)
        result = 31 * result + (property8?.hashCode() ?: 0)
        result = 31 * result + (pm_list?.hashCode() ?: 0)
        result = 31 * result + (stock_num ?: 0)
        result = 31 * result + (preMultiPrice ?: 0)
        result = 31 * result + (prePriceStartTime?.hashCode() ?: 0)
        result = 31 * result + (prePriceTheme?.hashCode() ?: 0)
        result = 31 * result + (promoName_text?.hashCode() ?: 0)
        result = 31 * result + (property5?.hashCode() ?: 0)
        result = 31 * result + (recommendations?.hashCode() ?: 0)
        result = 31 * result + (couponInfo?.hashCode() ?: 0)
        return result
    }
}
