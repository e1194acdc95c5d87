/*
 * Contract for request messages, each able to produce its string form through serialise.
 */
package com.quarinex.kidgosocket.core.model;

/**
 * @desc IM消息通道相关接口
 */
public interface ISocketRequestMessage {

    String serialise();
}
