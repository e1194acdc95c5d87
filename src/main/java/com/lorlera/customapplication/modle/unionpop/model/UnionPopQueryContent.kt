/*
 * Wraps a pop-up query result, which may be null.
 */
package com.lorlera.customapplication.modle.unionpop.model

import com.quarinex.component.proguard.IProguardKeeper

data class UnionPopQueryContent(val result: UnionPopQueryResult?) : IProguardKeeper
