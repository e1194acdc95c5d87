package com.lorlera.customapplication.modle.mine2.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 查询分润账户信息  响应层级
 */
data class RkQueryTotalIncomeResp(
    val code: String?,
    val content: RkQueryTotalIncomeContent?
) : IProguardKeeper
