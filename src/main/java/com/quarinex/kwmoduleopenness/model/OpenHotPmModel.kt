/*
 * Mutable data class of four nullable strings, each defaulting to null, so an instance can be
 * built empty.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHotPmModel(var p1 : String? = null,
        var pmdesc : String? = null,
        var pmmark : String? = null,
        var tagType : String? = null) : IProguardKeeper{
}
