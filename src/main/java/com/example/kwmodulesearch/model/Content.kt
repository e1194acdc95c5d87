/*
 * Pairs a count with a nullable list of Row entries.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class Content(val count: Int, val rows: List<Row>?):IProguardKeeper
