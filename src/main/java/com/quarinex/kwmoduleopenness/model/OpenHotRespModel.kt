/*
 * Response wrapper pairing a nullable code and message with an OpenHotListModel payload.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHotRespModel(var code : Int? = null,
        var msg : String? = null,
        var data : OpenHotListModel? = null) : IProguardKeeper{

}
