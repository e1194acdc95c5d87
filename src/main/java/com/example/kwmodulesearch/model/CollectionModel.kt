/*
 * Outside code can read data and message but cannot set them, and code is always -1.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

class CollectionModel : IProguardKeeper {

    var data: List<Info>? = null
        private set
    var message: String? = null
        private set

    val code: Int = -1
}
