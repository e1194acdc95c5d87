/*
 * Holds the home tab animations and tab items, both starting as empty lists rather than null.
 */
package com.lorlera.customapplication.modle.main.model

import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse

class HomeDataModel {

    var tabAnimList: List<HomeTabLottie> = emptyList()
    var tabList: List<RKMineCmsMenuResponse.Item> = emptyList()
}
