package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * One hot-word row: the word and the advertising picture and link shown when it is searched.
 */
data class Row(
    val word: String?,
    val picUrl: String?,
    val picJumpUrl: String?,
    val _cntvaluepic: String?
) : IProguardKeeper
