/*
 * Result wrapper with nullable content and errorCode plus a required success flag.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class HotwordModel(
    val content: Content?,
    val errorCode: String?,
    val success: Boolean
) : IProguardKeeper
