package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Envelope of the kgpt live answers: status "200" marks success.
 */
open class LiveBaseResponse : IProguardKeeper {
    var status: String? = null
    var message: String? = null

    fun isStatusOk(): Boolean = status == "200"
}
