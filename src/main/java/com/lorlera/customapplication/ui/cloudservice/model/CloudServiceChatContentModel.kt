/*
 * Nullable wrapper holding a chat result under the field name result.
 */
package com.lorlera.customapplication.ui.cloudservice.model

import com.quarinex.component.proguard.IProguardKeeper

class CloudServiceChatContentModel : IProguardKeeper{
    var result: CloudServiceChatResultModel? = null
}
