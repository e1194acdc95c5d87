/*
 * Menu section of CMS menu items, ranked 3, empty when menuList is null or has no items.
 */
package com.lorlera.customapplication.modle.mine2.model

class RKMineMenuModel : MineItemPlaceHolder {
    var menuList: List<RKMineCmsMenuResponse.Item>? = null

    override fun isEmpty(): Boolean {
        return menuList.isNullOrEmpty()
    }

    override fun getOrder(): Int {
        return 3
    }
}
