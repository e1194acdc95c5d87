/*
 * Pairs a count with a non-null list of RowObject rows.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class BaseContent(val count: Int,val rows: List<RowObject>):IProguardKeeper
