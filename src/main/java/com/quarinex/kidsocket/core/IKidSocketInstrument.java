/*
 * Defines the socket push instrument: access to its configuration, the connect and disconnect
 * lifecycle, refreshing the uid, and sending messages over the socket or by HTTP. It also covers
 * pulling one or all queued messages by HTTP and a Flowable of received messages. KPushService
 * calls connect, refreshUid, observeInstrument and disConnect on the single instrument it
 * publishes.
 */
package com.quarinex.kidsocket.core;

import com.quarinex.kidsocket.core.model.ISocketRequestMessage;

import io.netty.channel.ChannelFuture;
import io.reactivex.Flowable;

public interface IKidSocketInstrument {

    /**
     * 当前的配置信息
     */
    KidSocketConfiguration config();

    /**
     * 一旦实现了IKidSocketInstrument接口的实例，就不要调用该方法更糟糕设置监听回调了
     * 如果需要，可以重写
     */
    void conifg(KidSocketConfiguration kidSocketConfiguration);


    /**
     * 通过建立socket,主要用于项目启动时或者回到app未处于socket状态时调用
     */
    void connect();

    /**
     * 关闭socket
     */
    void disConnect();

    /**
     * 刷新uid，跟服务器匹配当前session
     */
    ChannelFuture refreshUid(String uid);

    /**
     * 刷新上下文(跟connect最好是一起使用的，主要用于回到app未冷启动时调用)
     */
    ChannelFuture refreshInitMsgBySocket();

    /**
     * 仪器支持的业务交互通道
     * 通过socket通道发送自定义的消息
     */
    ChannelFuture sendMessageBySocket(ISocketRequestMessage pushSocketRequestMessage);


    /**
     * 仪器支持的业务交互通道
     *  通过rest接口发送自定义的消息
     * @param encryptMessage 经过算法加密以后的消息
     */
    void sendMessageByHttp(String encryptMessage);


    /**
     * 仪器支持的业务交互通道，拉取全量方法，便于下拉
     * 通过http请求拉取消息队列中的全部消息
     */
    void pullHttpMessageList();



    /**
     * 仪器支持的业务交互通道
     * 根据消息推送过来的messageId去rest方法拉取单条消息
     */
    void pullSingleMessage(String messageId);


    /**
     * callback
     * 通过socket推送过来接收到的消息
     */
    Flowable observeInstrument();


}
