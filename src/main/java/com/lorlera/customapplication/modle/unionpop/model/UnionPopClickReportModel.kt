/*
 * Holds a click-report reply: a result code and a success flag.
 */
package com.lorlera.customapplication.modle.unionpop.model

import com.quarinex.component.proguard.IProguardKeeper

data class UnionPopClickReportModel(val code: String?, val success: Boolean?) : IProguardKeeper
