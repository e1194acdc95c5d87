/*
 * Wraps a ChannelClient so that channel initialisation can run as a Runnable.
 * KidSocketEngine.activateChannel builds one per connect with the shared client, instrument,
 * callback manager and scheme manager, then calls run directly on its own thread instead of
 * handing it to an executor.
 */
package com.quarinex.kidgosocket.core;

import com.quarinex.kidgosocket.core.channel.ChannelClient;

public class SocketConnectTask implements Runnable {
    private ChannelClient channelClient;

    private IKidSocketInstrument kidSocketInstrument;

    private KidSocketCallBackManager kidSocketCallBackManager;

    private KidSocketSchemeManager kidSocketSchemeManager;

    public SocketConnectTask(ChannelClient channelClient,
                             IKidSocketInstrument kidSocketInstrument,
                             KidSocketCallBackManager kidSocketCallBackManager,
                             KidSocketSchemeManager kidSocketSchemeManager) {
        this.channelClient = channelClient;
        this.kidSocketInstrument = kidSocketInstrument;
        this.kidSocketCallBackManager = kidSocketCallBackManager;
        this.kidSocketSchemeManager = kidSocketSchemeManager;
    }

    @Override
    public void run() {
        // A null client makes run do nothing, so nothing is initialised and no error is reported.
        if (channelClient != null) {
            channelClient.initChannel();
        }
    }
}
