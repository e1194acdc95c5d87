/*
 * Describes one price entry of a SKU and classifies it by comparing its scene, promotion and
 * customer-type codes with fixed strings. Each classifier checks the scene or promotion code
 * first, then decides by customer type.
 */
package com.quarinex.kwmoduleopenness.model

class OpenProductPriceModel {
    var pricename: String? = null                   // 价格名称
    var pricesceneid: String? = null                // 价格类别
    var promotiontypecode: String? = null           // 活动code
    var pricecusttype: String? = null               // 价格code

    var price: Int? = null
    var priceslogan: String? = null                 // 副标题
    var userlimitamt: Int? = null                   // 购买上限
    var pricelimitamt: Int? = null


    fun getPriceName(): String {
        // A null or empty name falls back to the default label, so the result is never null.
        return if (pricename.isNullOrEmpty()) "直降价" else pricename ?: ""
    }

    // 1. 是否黑金价
    fun isBlackGold(): Boolean {
        // Scene "9" decides by customer type alone; otherwise only promotion code "16" counts.
        if (pricesceneid == "9") {
            return pricecusttype == "105"
        }
        return promotiontypecode == "16"
    }

    // 2. 是否新客专享
    fun isNewMember(): Boolean {
        // Either code qualifies, customer type then decides, and anything else returns false.
        if (pricesceneid == "9" || promotiontypecode == "19") {
            return pricecusttype == "103"
        }

        return false
    }

    // 3. 是否授权会员价
    fun isAuthMember(): Boolean {
        if (pricesceneid == "9" || promotiontypecode == "19") {
            return pricecusttype == "10001"
        }

        return false
    }

    // 4. 是否全球会员价
    fun isGlobalGold(): Boolean {
        if (pricesceneid == "9" || promotiontypecode == "19") {
            return pricecusttype == "10002"
        }

        return false
    }
}
