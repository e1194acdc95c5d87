/*
 * Response model that adds an invite-comment content wrapper to ChatBaseResponse.
 */
package com.quarinex.kidim.bi.kfb.model

import com.quarinex.component.proguard.IProguardKeeper
import com.quarinex.kidim.model.base.ChatBaseResponse

class ChatInviteCommentRespModel : ChatBaseResponse(),IProguardKeeper{
    var content: ChatInviteCommentContentModel? = null
}
