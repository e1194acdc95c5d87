/*
 * Holds one optional chat message, null until a caller assigns it.
 */
package com.quarinex.kidim.msg.model

class ChatCloudServiceNoticeMsg {
    var chatMsg: ChatMsg? = null
}
