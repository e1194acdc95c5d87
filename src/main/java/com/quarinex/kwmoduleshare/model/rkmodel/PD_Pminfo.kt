/*
 * Holds pricing, promotion and gift fields as a mutable object that implements Serializable, so
 * instances can go through Java serialization; every field starts as null or zero until assigned.
 */
package com.quarinex.kwmoduleshare.model.rkmodel

import com.quarinex.component.proguard.IProguardKeeper

import java.io.Serializable

class PD_Pminfo : IProguardKeeper, Serializable {
    var curtime: String? = null
    var prestarttime: Long = 0
    var preprice: Int = 0
    var discount_price: Int = 0
    var blackgold_price: Int = 0
    var bxhlabel: String? = null //标签
    var bxhdesc: String? = null // 描述
    var prename: String? = null
    var pretheme: String? = null
    var customer_mode: Int = 0
    var singlelefttimes: Int = 0
    var pricelefttimes: Int = 0
    var prompt_msg: String? = null
    var vip_level: String? = null
    var single_ruleid: String? = null
    var single_ruletype: String? = null
    var multiprice_limitdesc: String? = null
    var multiprice: Int = 0
    var multiprice_name: String? = null
    var multiprice_sceneid: Int = 0
    var multiprice_endtime: Int = 0
    /**
     * Nullable lists, so null and empty are separate states that readers must check; serializing
     * this object also requires their elements to be serializable.
     */
    var promotion_list: List<PD_PromotionList>? = null
    var gift_list: List<PD_GiftList>? = null
    /**
     * Declared as the concrete ArrayList type, unlike the List fields above, so any assignment
     * must supply an ArrayList.
     */
    var stage: ArrayList<Stage>? = null
    var itemopinfo: String? = null
    var itemopinfov2: String? = null
}
