package com.quarinex.kidsocket.core.channel;

import io.netty.channel.Channel;

/**
 * Hooks the reconnection logic uses to configure a channel and to start a dial.
 */
public interface ChannelInitHandler {
    /**
     * 构建ChannelHandlerContext回调
     * @param channel
     */
    void initKidChannel(Channel channel);

    /**
     * 使用socket配置建立连接,要注意线程问题，这个会频繁并且多线程调用
     */
    void startConectWithInfo();
}
