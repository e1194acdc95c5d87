/*
 * Holds one reason as its type, text and _id, each nullable and null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class ReasonModel(var type: String? = null,
                       var text: String? = null,
                       var _id: String? = null) : IProguardKeeper
