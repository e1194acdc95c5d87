/*
 * Drives the socket for one instrument: it creates a ChannelClient lazily and runs a
 * SocketConnectTask for each activation, and it sends business and login messages through the
 * shared scheme manager. The callback manager and scheme manager come from construction and are
 * handed to the client and every connect task. Until activateChannel has made the client and it
 * has a live channel, each send method returns null and reports the reason through the
 * configuration's assist.
 */
package com.quarinex.kidsocket.core;

import com.quarinex.kidsocket.core.channel.ChannelClient;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * 描述：socket的操作引擎
 */

public class KidSocketEngine {

    /**
     * Null until the first activateChannel, then reused by every later activation, disconnect and
     * send.
     */
    private ChannelClient channelClient;

    private IKidSocketInstrument kidSocketInstrument;

    private KidSocketCallBackManager kidSocketCallBackManager;

    private KidSocketSchemeManager kidSocketSchemeManager;

    public KidSocketEngine(IKidSocketInstrument kidSocketInstrument,
                           KidSocketCallBackManager kidSocketCallBackManager){
        this.kidSocketInstrument = kidSocketInstrument;
        this.kidSocketCallBackManager = kidSocketCallBackManager;
        // The scheme manager takes the protocol version from the instrument's config, so config()
        // must already return a configuration during construction.
        kidSocketSchemeManager = new KidSocketSchemeManager(kidSocketInstrument,this.kidSocketInstrument.config().getChannelVersion());
    }


    /**
     * 建立socket连接
     */
    public synchronized void activateChannel(){
        if (channelClient == null){
            channelClient = new ChannelClient(kidSocketInstrument,kidSocketCallBackManager,kidSocketSchemeManager);

        }

        SocketConnectTask socketConnectTask = new SocketConnectTask(channelClient,
                kidSocketInstrument,
                kidSocketCallBackManager,
                kidSocketSchemeManager);
        socketConnectTask.run();
    }

    /**
     * 关闭
     */
    public void disConnect(){
        // Calling disConnect before any activation only logs and does nothing else.
        if (channelClient == null){
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("channelClient 为空，还没用建立过链接",null);
        }else {
            channelClient.disConnect();
        }
    }



    /**
     * 通过socket发送业务请求
     */
    public ChannelFuture sendMessageBySocket(String msg){
        // The result is null when there is no client or no channel, so callers must check for null
        // before adding listeners.
        final ChannelFuture channelFuture;
        if (channelClient == null){
            channelFuture = null;
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("发送socket消息失败，因为channelClient=null",null);
        }else {
            Channel channel = channelClient.getmChannel();
            if (channel == null){
                channelFuture = null;
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("发送socket消息失败，因为channel=null",null);
            }else {
                channelFuture = kidSocketSchemeManager.writeBussinessMsg(channel,msg);
                if (channelFuture != null){
                    // The listener only logs whether the write succeeded and does not retry.
                    channelFuture.addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture channelFuture) throws Exception {
                            if (channelFuture !=null && channelFuture.isSuccess()){
                                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("sendMessageBySocket发送成功",null);
                            }else {
                                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("sendMessageBySocket发送失败",null);
                            }
                        }
                    });
                }
            }
        }
        return channelFuture;
    }

    /**
     * 通过Socket发送登录认证消息
     * @param msg
     */
    public ChannelFuture sendInitMessageBySocket(String msg){
        // Same null rules as sendMessageBySocket, but the login message goes through writeInitMsg
        // and no result listener is attached.
        final ChannelFuture channelFuture;
        if (channelClient == null){
            channelFuture = null;
            kidSocketInstrument.config().getiSocketAssist().reportLogMessage("发送socket消息失败，因为channelClient=null",null);
        }else {
            Channel channel = channelClient.getmChannel();
            if (channel == null){
                channelFuture = null;
                kidSocketInstrument.config().getiSocketAssist().reportLogMessage("发送socket消息失败，因为channel=null",null);
            }else {
                channelFuture = kidSocketSchemeManager.writeInitMsg(channel,msg);
            }
        }
        return channelFuture;
    }


}
