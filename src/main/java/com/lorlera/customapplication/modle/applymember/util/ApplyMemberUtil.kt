/*
 * Turns place codes into pub identifiers, using a fixed lookup table with a default.
 */
package com.lorlera.customapplication.modle.applymember.util

object ApplyMemberUtil {

    /**
     * Keys are place codes as strings. For example "4002" gives "pub_p_getcustomer_wuye", while an
     * unlisted code such as "4004" gets the default.
     */
    val PUB_P_MAP = mapOf(
        "4001" to "pub_p_getcustomer",
        "4002" to "pub_p_getcustomer_wuye",
        "4003" to "pub_p_getcustomer_maichang",
        "4005" to "pub_p_getcustomer_youle",
        "4006" to "pub_p_getcustomer_kindergarten",
        "4007" to "pub_p_getcustomer_shequ",
        "4008" to "pub_p_getcustomer_yiwu",
        "6001" to "pub_p_getcustomer_shoppingmall",
        "6002" to "pub_p_getcustomer_yiye"
    )

    /**
     * 根据地点编码获取对应的 pub 值，未匹配时返回默认值
     */
    fun placeCode2Pub(code: String): String = PUB_P_MAP[code] ?: "pub_p_getcustomer"
}
