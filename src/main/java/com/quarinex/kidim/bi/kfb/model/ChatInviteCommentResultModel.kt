package com.quarinex.kidim.bi.kfb.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * The result of inviting a customer to rate the service (no field of it is read).
 */
class ChatInviteCommentResultModel : IProguardKeeper
