/*
 * Holds a single nullable list of Entity items named EntityList.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class Data(val EntityList: List<Entity>?):IProguardKeeper
