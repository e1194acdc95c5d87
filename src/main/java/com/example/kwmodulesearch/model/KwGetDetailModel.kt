package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Id of the latest inventory list of an activity.
 */
class KwGetDetailModel : IProguardKeeper {
    var code: String? = null
    var msg: String? = null
    var data: String? = null
}
