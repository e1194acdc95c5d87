/*
 * Holds the invite-comment result object, which is null when missing.
 */
package com.quarinex.kidim.bi.kfb.model

import com.quarinex.component.proguard.IProguardKeeper

class ChatInviteCommentContentModel : IProguardKeeper {
    var result: ChatInviteCommentResultModel? = null
}
