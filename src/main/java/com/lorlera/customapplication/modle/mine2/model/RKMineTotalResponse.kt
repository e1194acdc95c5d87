/*
 * Combines the account reply, the commission reply and a badge count. needRelogin is true when
 * either reply's code equals ReponseCode.LOGIN_CODE, and a null reply never triggers it.
 */
package com.lorlera.customapplication.modle.mine2.model

import com.lorlera.customapplication.base.ReponseCode
import com.quarinex.component.proguard.IProguardKeeper

class RKMineTotalResponse : IProguardKeeper {
    var rkMineEmpAccount: RkMineEmpAccountResponse? = null
    var rkMineCommissionData: RKMineCommissionDataResponse? = null
    var badgeNum: Int = 0

    fun needRelogin(): Boolean {
        return rkMineEmpAccount?.code == ReponseCode.LOGIN_CODE || rkMineCommissionData?.code == ReponseCode.LOGIN_CODE
    }
}
