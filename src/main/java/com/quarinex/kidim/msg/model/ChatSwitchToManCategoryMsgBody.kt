/*
 * Message body whose optional model feeds the category rows; null gives none.
 */
package com.quarinex.kidim.msg.model

import com.quarinex.kidim.model.ChatCategoryListContentModel

class ChatSwitchToManCategoryMsgBody : ChatMsgBody() {
    var model: ChatCategoryListContentModel? = null
}
