/*
 * Wraps a pop-up schedule in a data field that may be null.
 */
package com.lorlera.customapplication.modle.unionpop.model

import com.quarinex.component.proguard.IProguardKeeper

data class UnionPopCmsConfig(val data: UnionPopCms?) : IProguardKeeper
