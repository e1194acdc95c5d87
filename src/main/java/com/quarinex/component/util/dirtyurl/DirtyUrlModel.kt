/*
 * Holds a nullable open flag, toast text and string whitelist.
 */
package com.quarinex.component.util.dirtyurl

import com.quarinex.component.proguard.IProguardKeeper

data class DirtyUrlModel(var open: Boolean?, var toast: String?, var whiteList: List<String>?) :
    IProguardKeeper
