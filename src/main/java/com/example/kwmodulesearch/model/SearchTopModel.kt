/*
 * Immutable data class holding a BaseContent payload with a string error code and a success flag.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class SearchTopModel(
    val content: BaseContent,
    val errorCode: String,
    val success: Boolean
) : IProguardKeeper
