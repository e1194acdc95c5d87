/*
 * Socket response for key 108; KidImService shows its notice and posts a failure result with no
 * jump URL.
 */
package com.lorlera.customapplication.modle.im.s.model

import com.quarinex.kidsocket.core.model.ISocketResponseMessage

/**
 * 管家接单失败提醒
 * */
class ImResponse108 :ISocketResponseMessage{
    var busType: String? = null
    var content: Butler103ContentObj? = null // 接收到的信息内容
}
