/*
 * Owns the Netty connection for one instrument and sends writes through KidSocketSchemeManager,
 * which adds a frame header to each payload. activateChannel lazily builds a ChannelClient and
 * asks it to initialise its channel; the send methods then use whatever channel that client holds.
 * A missing client or channel is reported through the configured ISocketAssist and gives a null
 * future, so callers must check for null before adding listeners.
 */
package com.quarinex.kidgosocket.core;

import com.quarinex.kidgosocket.core.channel.ChannelClient;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public class KidSocketEngine {

    private ChannelClient channelClient;

    private IKidSocketInstrument kidSocketInstrument;

    private KidSocketCallBackManager kidSocketCallBackManager;

    private KidSocketSchemeManager kidSocketSchemeManager;

    public KidSocketEngine(IKidSocketInstrument kidSocketInstrument, KidSocketCallBackManager kidSocketCallBackManager) {
        this.kidSocketInstrument = kidSocketInstrument;
        this.kidSocketCallBackManager = kidSocketCallBackManager;
        // Reads config() from the instrument while constructing, so the instrument must already
        // hold its configuration; KidSocketInstrument assigns it before creating the engine.
        kidSocketSchemeManager = new KidSocketSchemeManager(this.kidSocketInstrument,this.kidSocketInstrument.config().getChannelVersion());
    }


    /**
     * 建立 netty通道
     */
    public synchronized void activateChannel() {
        // The client is created once and kept, so repeated connect calls reuse the same
        // ChannelClient.
        if (channelClient == null) {
            channelClient = new ChannelClient(kidSocketInstrument, kidSocketCallBackManager, kidSocketSchemeManager);
        }
        // A new task wraps the shared client on each call, but run() is called directly, so
        // initChannel runs on the caller's thread while this method's lock is held.
        SocketConnectTask socketConnectTask = new SocketConnectTask(channelClient, kidSocketInstrument, kidSocketCallBackManager, kidSocketSchemeManager);
        socketConnectTask.run();
    }

    /**
     * 调用此方法就是不在连接了
     */
    public void disConnect() {
        // Before the first connect there is no client, so disconnecting only logs.
        if (channelClient == null) {
            this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("channelClient 为空，还没用建立过链接", null);
        } else {
            channelClient.disConnect();
        }
    }

    /**
     * 发送消息
     */
    public ChannelFuture sendMessageBySocket(String message) {
        ChannelFuture channelFuture = null;
        if (channelClient == null) {
            this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("发送socket消息失败，因为channelClient=null", null);
        } else {
            Channel channel = channelClient.getmChannel();
            if (channel == null) {
                this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("发送socket消息失败，因为channel=null", null);
            } else {
                // writeBussinessMsg returns null for a non-writable channel, and this method
                // returns that null without logging it.
                channelFuture = kidSocketSchemeManager.writeBussinessMsg(channel, message);
                if (channelFuture != null) {
                    // The listener only logs the outcome; the same future is still returned, so
                    // the caller can attach its own listeners.
                    channelFuture.addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture channelFuture) throws Exception {
                            if (channelFuture == null || !channelFuture.isSuccess()) {
                                KidSocketEngine.this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("sendMessageBySocket发送失败", null);
                            } else {
                                KidSocketEngine.this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("sendMessageBySocket发送成功", null);
                            }
                        }
                    });
                }
            }
        }
        return channelFuture;
    }


    /**
     * Unlike sendMessageBySocket, there is no writability check and no listener here, because
     * writeInitMsg adds its own failure log.
     */
    public ChannelFuture sendInitMessageBySocket(String message) {
        ChannelFuture channelFuture = null;
        if (channelClient == null) {
            this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("发送socket消息失败，因为channelClient=null", null);
        } else {
            Channel channel = channelClient.getmChannel();
            if (channel == null) {
                this.kidSocketInstrument.config().getiSocketAssist().reportLogMessage("发送socket消息失败，因为channel=null", null);
            } else {
                channelFuture = kidSocketSchemeManager.writeInitMsg(channel, message);
            }
        }
        return channelFuture;
    }
}
