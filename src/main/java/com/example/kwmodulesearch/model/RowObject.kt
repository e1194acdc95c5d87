/*
 * Ranked topic row with heat, word, description and jump URL; sort is the only property
 * reassignable after construction.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class RowObject(
    val heat: Int,
    val jumpUrl: String?,
    val rank: Int,
    var sort: Int,
    val topic: String?,
    val topicDes: String?,
    val word: String?
) : IProguardKeeper
