/*
 * Sends text through the wrapped OkHttp socket and does nothing while the socket is null; message
 * handling is a no-op for subclasses to override.
 */
package com.quarinex.component.socket.impl

import com.quarinex.component.socket.IKwWebSocketDelegate
import com.quarinex.component.socket.model.KwSocketModel
import okhttp3.WebSocket

open class KwSimpleWebSocketImpl(private var webSocket: WebSocket?): IKwWebSocketDelegate {

    override fun kwSendMessage(text: String) {
        webSocket?.send(text)
    }

    override fun kwHandleMessage(kwSocketModel: KwSocketModel) { }
}
