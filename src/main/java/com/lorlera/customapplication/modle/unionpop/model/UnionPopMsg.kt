/*
 * Carries the content of one pop-up: texts, picture addresses, the countdown in seconds as a
 * string, button and audio flags, and the jump target, all of them nullable.
 */
package com.lorlera.customapplication.modle.unionpop.model

import com.quarinex.component.proguard.IProguardKeeper

data class UnionPopMsg(
    val title: String?,
    val subtitle: String?,
    val underPic: String?,
    val uBackgroundPic: String?,
    val bsPic: String?,
    val countdown: String?,
    val btnFlag: String?,
    val btnCont: String?,
    val jumpUrl: String?,
    val audioFlag: String?,
    val audioFile: String?
) : IProguardKeeper
