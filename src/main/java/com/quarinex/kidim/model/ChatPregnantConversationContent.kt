/*
 * Holds the conversation result object, which is null when missing.
 */
package com.quarinex.kidim.model

import com.quarinex.component.proguard.IProguardKeeper

class ChatPregnantConversationContent : IProguardKeeper {
    var result: ChatPregnantConversationResult? = null
}
