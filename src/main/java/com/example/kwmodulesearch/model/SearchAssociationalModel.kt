/*
 * Response with required errorCode, msg and success flag; only content may be null.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class SearchAssociationalModel(
    val errorCode: String,
    val content: ContentModel?,
    val msg: String,
    val success: Boolean
) : IProguardKeeper
