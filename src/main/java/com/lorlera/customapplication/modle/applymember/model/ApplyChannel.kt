/*
 * Describes an application channel by channelId, pub_p and level3Code, with two cache-allowed
 * presets that carry only pub_p.
 */
package com.lorlera.customapplication.modle.applymember.model

class ApplyChannel(
        val channelId: String,
        val pub_p: String = "",
        val level3Code: String = "",
        var allowCache: Boolean = false
) {

    companion object {
        val BLACK_VIP = ApplyChannel("", "pub_p_getcustomer_heijin", allowCache = true)
        val HONOR_VIP = ApplyChannel("", "pub_p_getcustomer_horror", allowCache = true)
    }
}
