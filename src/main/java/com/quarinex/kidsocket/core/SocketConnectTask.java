/*
 * Runnable that asks the ChannelClient to set up its channel, so the start of a connection can be
 * scheduled on any executor. initChannel builds the bootstrap on the calling thread and queues the
 * connect on the reconnect executor. A null client makes run do nothing.
 */
package com.quarinex.kidsocket.core;

import com.quarinex.kidsocket.core.channel.ChannelClient;

public class SocketConnectTask implements Runnable {

    private ChannelClient channelClient;
    private IKidSocketInstrument kidSocketInstrument;
    private KidSocketCallBackManager kidSocketCallBackManager;
    private KidSocketSchemeManager kidSocketSchemeManager;

    public SocketConnectTask(ChannelClient  channelClient, IKidSocketInstrument kidSocketInstrument, KidSocketCallBackManager kidSocketCallBackManager, KidSocketSchemeManager kidSocketSchemeManager) {
        this.channelClient = channelClient;
        this.kidSocketInstrument =kidSocketInstrument;
        this.kidSocketCallBackManager =kidSocketCallBackManager;
        this.kidSocketSchemeManager =kidSocketSchemeManager;
    }

    @Override
    public void run() {
        if(channelClient!=null){
            channelClient.initChannel();
        }
    }


}
