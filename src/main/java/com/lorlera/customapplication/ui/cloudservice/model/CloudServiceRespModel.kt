package com.lorlera.customapplication.ui.cloudservice.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Answer of storeUserAddTalk.do (take a customer's chat): success is the text "true" when taken, msg says why
 * not; the chat sits under content.result.content.result.
 */
class CloudServiceRespModel : IProguardKeeper {
    var success: String? = null
    var msg: String? = null
    var content: CloudServiceContentModel? = null
}
