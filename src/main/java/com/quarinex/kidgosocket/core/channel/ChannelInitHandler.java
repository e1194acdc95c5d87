/*
 * Hooks a reconnect uses: build each channel's pipeline, then start connecting.
 */
package com.quarinex.kidgosocket.core.channel;

import io.netty.channel.Channel;

public interface ChannelInitHandler {
    void initKidChannel(Channel ch);

    void startConectWithInfo();
}
