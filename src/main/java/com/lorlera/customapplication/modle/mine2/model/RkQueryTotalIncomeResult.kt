package com.lorlera.customapplication.modle.mine2.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 查询分润账户信息 结果层级
 */
data class RkQueryTotalIncomeResult(
    val monthIncome: String?,
    val dayIncome: String?
) : IProguardKeeper
