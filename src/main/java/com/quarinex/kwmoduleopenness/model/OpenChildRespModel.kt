/*
 * Holds a code string, a message and a mutable OpenChildModel list, each null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

class OpenChildRespModel(
    var code: String? = null,
    var msg: String? = null,
    var data: MutableList<OpenChildModel>? = null
) :
    IProguardKeeper
