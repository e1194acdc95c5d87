/*
 * Holds pop-up schedule settings: a loop time and a list of time entries.
 */
package com.lorlera.customapplication.modle.unionpop.model

import com.quarinex.component.proguard.IProguardKeeper

data class UnionPopCms(val loopTime: Int, val timeList: List<UnionPopTime>?) : IProguardKeeper
