/*
 * Socket response for key 103, holding a business-type string and a Butler103ContentObj payload.
 */
package com.lorlera.customapplication.modle.im.s.model

import com.quarinex.kidsocket.core.model.ISocketResponseMessage

class ImResponse103: ISocketResponseMessage {

    var busType: String? = null
    var content: Butler103ContentObj? = null //消息内容
}
