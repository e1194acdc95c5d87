/*
 * Holds a badge-count reply: numeric code, optional message, integer content.
 */
package com.lorlera.customapplication.modle.mine2.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkhyMineBadgeNumResponse (
    val code: Int,
    val message: String?,
    val content: Int
) : IProguardKeeper
