/*
 * Data class wrapping a non-null tab_list, with generated equals, hashCode and copy.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

data class Data(var tab_list: List<Tab>):IProguardKeeper
