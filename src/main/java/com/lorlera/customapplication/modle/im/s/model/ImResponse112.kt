/*
 * Socket response for key 112, handled like 103 except that it vibrates first and falls back to a
 * different event.
 */
package com.lorlera.customapplication.modle.im.s.model

import com.quarinex.kidsocket.core.model.ISocketResponseMessage

import java.io.Serializable

/**
 * 专家咨询提醒
 * */
class ImResponse112 : ISocketResponseMessage, Serializable {

    var busType: String? = null
    var content: Butler103ContentObj? = null
}
