/*
 * Wraps a Data payload with an errmsg string and a Double errno.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class CartDetailResModel(val data: Data, val errmsg: String, val errno: Double):IProguardKeeper
