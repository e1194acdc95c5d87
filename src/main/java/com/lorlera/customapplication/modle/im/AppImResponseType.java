/*
 * Adds two app-specific response type codes to those inherited from ImResponseType.
 */
package com.lorlera.customapplication.modle.im;

import com.quarinex.kidim.im.response.ImResponseType;

public interface AppImResponseType extends ImResponseType {
    String TYPE100 = "100";//拉取会话列表
    String TYPE101 = "101";//拉取聊天消息
}
