/*
 * Extends the plain socket delegate so that, whenever a handled message reports state 1, a JSON
 * frame built from the room and user entries of the params map is sent back over the same socket.
 * Those entries are read lazily, on first use.
 */
package com.quarinex.component.socket.impl

import com.quarinex.component.socket.constant.Extra
import com.quarinex.component.socket.model.KwSocketModel
import okhttp3.WebSocket
import org.json.JSONObject

class KwLiveWebSocketImpl(webSocket: WebSocket?,
                          params: Map<String, String>?) : KwSimpleWebSocketImpl(webSocket) {

    private val rid: String? by lazy { params?.get(Extra.ROOM_UUID) }

    private val uid: String? by lazy { params?.get(Extra.UID) }

    override fun kwHandleMessage(kwSocketModel: KwSocketModel) {
        super.kwHandleMessage(kwSocketModel = kwSocketModel)
        if (kwSocketModel.state == 1) { // 通道建立
            val jsonObject = JSONObject()
            jsonObject.put("rid", rid)
            // A missing uid is sent as the number 0, and a present uid is sent as an int rather
            // than as text.
            jsonObject.put("uid", (uid ?: "0").toInt())
            jsonObject.put("q", "")

            val root = JSONObject()
            root.put("ver", 0)
            root.put("op", 7)
            root.put("seq", 0)
            root.put("ext", 0)
            root.put("body", jsonObject)

            val msg = root.toString()
            super.kwSendMessage(text = msg)
        }
    }
}
