/*
 * Account reply with a status code, and content holding score and coin accounts. Each account
 * gives total, pending and today amounts as nullable Long values.
 */
package com.lorlera.customapplication.modle.mine2.model

import com.quarinex.component.proguard.IProguardKeeper

class RkMineEmpAccountResponse : IProguardKeeper {
    var content: EmpAccount? = null
    var code: Int = 0

    data class EmpAccount(
        var scoreAccount: AmountModel?,
        var coinAccount: AmountModel?
    )

    data class AmountModel(
        var totalAmount: Long?,
        var totalPendingAmount: Long?,
        var todayGetAmount: Long?
    )
}
