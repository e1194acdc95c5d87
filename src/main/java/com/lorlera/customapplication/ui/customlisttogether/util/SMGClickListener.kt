/*
 * Callback contract for three clicks, only the first taking arguments.
 */
package com.lorlera.customapplication.ui.customlisttogether.util

interface SMGClickListener {
    fun clickRmdProducts(skuId:String?,storeId:String?)

    fun clickRmdFans()

    fun clickSwitchAttr()
}
