package com.lorlera.customapplication.modle.mine2.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 查询分润账户信息 内容层级
 */
data class RkQueryTotalIncomeContent(
    val result: RkQueryTotalIncomeResult?
) : IProguardKeeper
