package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Answer to adding a product to the inventory list of an activity.
 */
class KwAdd2DetailModel : IProguardKeeper {
    var code: String? = null
    var msg: String? = null
    var data: String? = null
}
