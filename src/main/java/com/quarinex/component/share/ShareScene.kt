/*
 * Lists the share scenes. Each one carries the string key that ShareSceneUtil looks for in the
 * stored enabled-scene list.
 */
package com.quarinex.component.share

enum class ShareScene(val scene: String) {
    SCENE_H5("h5"),
    SCENE_TAB_YUNKE("tabRenDan"),
    SCENE_SEARCH_RESULT("kwsearch"),
    SCENE_ONLINE_PRODUCT_DETAIL("zbproductdetail"),
    SCENE_STORE_PRODUCT_DETAIL("scanProductDetail"),
    SCENE_LIMIT_SHARE_H5("kwlimitshareh5")
}
