/*
 * Holds a count, a hasGlobal flag and a nullable list of RowModel rows.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class ContentModel(val count: Int,val hasGlobal: Boolean,val rows: List<RowModel>?):IProguardKeeper
