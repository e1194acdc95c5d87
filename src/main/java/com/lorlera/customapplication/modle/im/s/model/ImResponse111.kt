/*
 * Socket response for key 111; it and its Butler103ContentObj content are both Serializable, so
 * the whole message can be serialized.
 */
package com.lorlera.customapplication.modle.im.s.model

import com.quarinex.kidsocket.core.model.ISocketResponseMessage

import java.io.Serializable

class ImResponse111 : ISocketResponseMessage, Serializable {

    var busType: String? = null
    var content: Butler103ContentObj? = null // 接收到的信息内容
}
