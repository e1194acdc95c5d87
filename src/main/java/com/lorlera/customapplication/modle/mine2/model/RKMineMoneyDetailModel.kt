/*
 * Gathers the user's image, code, name, star count, a Tip, two income results and the CMS config
 * into one section. It ranks 0, and isEmpty returns false even when every field is null.
 */
package com.lorlera.customapplication.modle.mine2.model

class RKMineMoneyDetailModel : MineItemPlaceHolder {
    var userImg: String? = null
    var userCode: String? = null
    var userName: String? = null
    var tip: RKMineCMSConfigResponse.Tip? = null
    var totalCommission: RkQueryTotalIncomeResult? = null
    var integralAmount: RkQueryTotalIncomeResult? = null
    var userStarCount: String? = null
    var cmsMineInfo: RKMineCMSConfigResponse.ConfigModel? = null

    override fun isEmpty(): Boolean {
        return false
    }

    override fun getOrder(): Int {
        return 0
    }
}
