/*
 * Declares what one socket instrument offers: settings, connect and disconnect, HTTP pulls and
 * sends, socket writes that return Netty futures, and a raw RxJava Flowable for watching incoming
 * messages.
 */
package com.quarinex.kidgosocket.core;

import com.quarinex.kidgosocket.core.model.ISocketRequestMessage;

import io.netty.channel.ChannelFuture;
import io.reactivex.Flowable;

public interface IKidSocketInstrument {
    //配置相关
    void conifg(KidSocketConfiguration configuration);

    KidSocketConfiguration config();

    //连接相关
    void connect();

    void disConnect();

    //拉单条消息
    void pullSingleMessage(String messageId);

    //拉取http消息列表
    void pullHttpMessageList();

    //http发送消息
    void sendMessageByHttp(String msgRequest);

    //通过socket发送消息
    ChannelFuture sendMessageBySocket(ISocketRequestMessage iSocketMessage);

    //通过socket重新发送初始化消息
    ChannelFuture refreshInitMsgBySocket();

    //刷新uid
    ChannelFuture refreshUid(String uid);

    /**
     * The Flowable is untyped; KidSocketInstrument's version emits each response after the
     * configured assist has converted it.
     */
    Flowable observeInstrument();
}
