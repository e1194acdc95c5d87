/*
 * Horizontal menu section of Tip entries, ranked 2, empty when menuList is null or has no items.
 */
package com.lorlera.customapplication.modle.mine2.model

class RKMineHorizontalMenuModel : MineItemPlaceHolder {
    var menuList: List<RKMineCMSConfigResponse.Tip>? = null

    override fun isEmpty(): Boolean {
        return menuList.isNullOrEmpty()
    }

    override fun getOrder(): Int {
        return 2
    }
}
