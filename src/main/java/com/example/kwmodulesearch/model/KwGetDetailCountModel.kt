package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Number of products on the inventory list of an activity.
 */
class KwGetDetailCountModel : IProguardKeeper {
    var code: String? = null
    var msg: String? = null
    var data: String? = null
}
