package com.lorlera.customapplication.ui.cloudservice.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Middle wrapper of the answer; its content holds the taken chat.
 */
class CloudServiceResultModel : IProguardKeeper {
    var content: CloudServiceChatContentModel? = null
}
