/*
 * Pair of nullable popStartTime/popEndTime strings; it also implements IProguardKeeper.
 */
package com.lorlera.customapplication.modle.unionpop.model

import com.quarinex.component.proguard.IProguardKeeper

data class UnionPopTime(val popStartTime: String?,
                        val popEndTime: String?) : IProguardKeeper
