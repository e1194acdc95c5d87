/*
 * Socket response for key 107; KidImService shows its notice and posts a success result.
 */
package com.lorlera.customapplication.modle.im.s.model

import com.quarinex.kidsocket.core.model.ISocketResponseMessage

/**
 * 管家接单成功提醒
 * */
class ImResponse107 :ISocketResponseMessage{
    var busType: String? = null
    var content: Butler103ContentObj? = null // 接收到的信息内容
}
