/*
 * Pairs a nullable tag with an optional type, and defines COUPON and BLACK_GOLD string constants.
 */
package com.quarinex.kwmoduleopenness.model

class OpenTagModel(val tag: String?, val type: String? = null) {

    companion object {
        const val COUPON = "coupon"
        const val BLACK_GOLD = "black_gold"
    }
}
