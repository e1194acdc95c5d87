package com.quarinex.component.socket

import com.quarinex.component.socket.model.KwSocketModel

/**
 * Sends over a web socket and handles what comes back on it.
 */
interface IKwWebSocketDelegate {

    fun kwSendMessage(text: String)

    fun kwHandleMessage(kwSocketModel: KwSocketModel)
}
