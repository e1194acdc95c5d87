/*
 * Word with an optional tag list; isGlobal is false when not given.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class RowModel(
    val tagList: List<String>?,
    val word: String?,
    val isGlobal: Boolean = false
) : IProguardKeeper
