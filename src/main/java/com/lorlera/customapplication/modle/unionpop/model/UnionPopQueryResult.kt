/*
 * Immutable data class for one queried pop record; every field is nullable and it implements
 * IProguardKeeper.
 */
package com.lorlera.customapplication.modle.unionpop.model

import com.quarinex.component.proguard.IProguardKeeper

data class UnionPopQueryResult(val id: String?, val customerId: String?,
                               val appCode: String?, val msgContent: String?,
                               val templateId: String?) : IProguardKeeper
