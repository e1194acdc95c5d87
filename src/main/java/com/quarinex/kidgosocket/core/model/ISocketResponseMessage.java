package com.quarinex.kidgosocket.core.model;

/**
 * @desc IM消息通道相关接口
 */
public interface ISocketResponseMessage {
}
