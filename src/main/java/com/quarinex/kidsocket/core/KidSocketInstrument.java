/*
 * Manages one long-lived socket connection. The Builder checks for an id and a configuration, and
 * the constructor wires a callback manager into a KidSocketEngine. Send, connect and disconnect
 * calls are passed on to that engine. Incoming messages reach subscribers through a Flowable built
 * on the same callback manager, so the engine's receive side and the Rx stream share it. Each
 * subscription registers its own callback when it subscribes and removes it on cancel, so a
 * subscriber only gets messages that arrive while it is registered.
 */
package com.quarinex.kidsocket.core;

import android.text.TextUtils;

import com.quarinex.kidsocket.core.exception.KidSocketException;
import com.quarinex.kidsocket.core.model.ISocketRequestMessage;
import com.quarinex.kidsocket.core.model.ISocketResponseMessage;
import com.quarinex.kidsocket.core.model.KidAppInfo;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;

import io.netty.channel.ChannelFuture;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * 单个长连接管理单元
 */

public class KidSocketInstrument implements IKidSocketInstrument{
    //标识
    private String instrumentId;
    //消息返回rx
    private Flowable kidFlowable;
    //回调管理器
    private KidSocketCallBackManager kidSocketCallBackManager;
    //配置文件
    private KidSocketConfiguration configuration;
    //核心引擎
    private KidSocketEngine kidSocketEngine;


    public KidSocketInstrument(Builder builder) {
        instrumentId = builder.instrumentId;
        this.configuration = builder.configuration;
        //初始化回调池
        kidSocketCallBackManager=new KidSocketCallBackManager();
        //初始化引擎
        kidSocketEngine=new KidSocketEngine(this,kidSocketCallBackManager);
        configuration.getiSocketAssist().reportLogMessage("KidSocketInstrument init start",null);
        //创建Flowable流，接收socket返回
        kidFlowable=Flowable.create(new FlowableOnSubscribe<ISocketResponseMessage>() {
            @Override
            public void subscribe(final FlowableEmitter<ISocketResponseMessage> emitter) throws Exception {
                //构建一个KidSocketCallBack并且把所有事件发射出来
                KidSocketCallBack kidSocketCallBack=new KidSocketCallBack() {
                    @Override
                    public void socketMessageArrived(ISocketResponseMessage iSocketResponseMessage) {
                        if (iSocketResponseMessage !=null) {

                            // The arriving object is cast to SocketSchemeMessage, so any other
                            // ISocketResponseMessage type throws here. A copy from copySelf is
                            // converted by ISocketAssist and emitted, not the passed instance.
                            // Null messages are dropped without emitting.
                            iSocketResponseMessage=((SocketSchemeMessage)iSocketResponseMessage).copySelf();
                            emitter.onNext(configuration.getiSocketAssist().convertSocketResponseMsg((SocketSchemeMessage) iSocketResponseMessage));
                        }
                    }
                };
                //取消的时候进行unRegister
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        // Undoes the registration below, so a disposed subscriber stops receiving
                        // and the manager no longer holds its callback.
                        kidSocketCallBackManager.unRegister(kidSocketCallBack);

                    }
                });
                //注册
                kidSocketCallBackManager.register(kidSocketCallBack);
            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public void conifg(KidSocketConfiguration kidSocketConfiguration) {
        // Replaces the configuration object. Code that calls config() on each use, such as
        // KidSocketSchemeManager, sees the new one from then on.
        this.configuration =kidSocketConfiguration;
    }

    @Override
    public KidSocketConfiguration config() {
        return configuration;
    }


    @Override
    public Flowable observeInstrument() {
        return kidFlowable;
    }

    @Override
    public void pullSingleMessage(String s) {

    }

    @Override
    public void pullHttpMessageList() {

    }

    @Override
    public void sendMessageByHttp(String s) {

    }

    @Override
    public ChannelFuture sendMessageBySocket(ISocketRequestMessage iSocketMessage) {
        // A null message returns a null future and never reaches the engine, so callers must check
        // for null before adding listeners.
        return null == iSocketMessage? null :kidSocketEngine.sendMessageBySocket(iSocketMessage.serialise());
    }

    @Override
    public ChannelFuture refreshInitMsgBySocket() {
        // Resends the init handshake with the current KidAppInfo serialised; this is the path a
        // changed customer id takes to the server.
        return kidSocketEngine.sendInitMessageBySocket(configuration.getKidAppInfo().serialise());

    }

    /**
     * Returns null when the configuration or app info is null, when the id is unchanged, or when
     * anything throws. Only a changed id mutates KidAppInfo in place and resends init. Example:
     * with stored id "a", newUid "b" sets "b" and returns the init write future, while newUid "a"
     * logs and returns null.
     */
    @Override
    public ChannelFuture refreshUid(String newUid) {
        ChannelFuture channelFuture=null;
        try{
            if(configuration!=null){
                KidAppInfo kidAppInfo= configuration.getKidAppInfo();
                if(kidAppInfo!=null){
                    // TextUtils.equals treats two nulls as equal, so setting a null id over a null
                    // id is also ignored.
                    if(!TextUtils.equals(kidAppInfo.getCustomerId(),newUid)){//当前uid与旧uid如果不相等
                        kidAppInfo.setCustomerId(newUid);
                        channelFuture=refreshInitMsgBySocket();
                    }else {
                        configuration.getiSocketAssist().reportLogMessage("ignore refreshUid,uid not change",null);
                    }
                }
            }
        }catch (Throwable e){
            configuration.getiSocketAssist().reportLogMessage("refreshUid",e);
        }
        return channelFuture;
    }

    @Override
    public void connect() {
        kidSocketEngine.activateChannel();
    }

    @Override
    public void disConnect() {
        kidSocketEngine.disConnect();
    }

    public static   class  Builder{
        private String instrumentId;
        private KidSocketConfiguration configuration;
        public Builder(){}
        public Builder instrumentId(String instrumentId){
            this.instrumentId=instrumentId;
            return this;
        }
        public Builder config(KidSocketConfiguration configuration){
            this.configuration =configuration;
            return this;
        }
        public KidSocketInstrument build() throws KidSocketException{
            // An empty or null id fails first, and is logged through the configuration only when
            // one was set. A missing configuration fails second, with no log, since there is
            // nothing to log through.
            if (TextUtils.isEmpty(instrumentId)){
                if (configuration != null) {
                    configuration.getiSocketAssist().reportLogMessage("instrumentId is need",null);
                }
                throw new KidSocketException("instrumentId is need");
            }
            if (null== configuration){
                throw new KidSocketException("configuration is need");
            }
            KidSocketInstrument kidSocketInstrument =new KidSocketInstrument(this);
            return kidSocketInstrument;
        }
    }



}
