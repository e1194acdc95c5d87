/*
 * Holds a pop-up query reply with an integer code and optional content.
 */
package com.lorlera.customapplication.modle.unionpop.model

import com.quarinex.component.proguard.IProguardKeeper

data class UnionPopQueryModel(val code: Int, val content: UnionPopQueryContent?) :
    IProguardKeeper
