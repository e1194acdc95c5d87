/*
 * Implements IKidSocketInstrument by tying one configuration to one KidSocketEngine and one
 * KidSocketCallBackManager, both created in the constructor. Outgoing requests are serialised and
 * passed to the engine, which returns Netty futures or null. Responses given to the manager are
 * exposed by observeInstrument as a Flowable in which each subscriber gets its own callback that
 * copies each SocketSchemeMessage and converts it through the configured ISocketAssist. Build
 * through Builder so instrumentId and configuration are checked first.
 */
package com.quarinex.kidgosocket.core;

import android.text.TextUtils;

import com.quarinex.kidgosocket.core.exception.KidSocketException;
import com.quarinex.kidgosocket.core.model.ISocketRequestMessage;
import com.quarinex.kidgosocket.core.model.ISocketResponseMessage;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;

import io.netty.channel.ChannelFuture;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class KidSocketInstrument implements IKidSocketInstrument {

    private String instrumentId;

    private KidSocketConfiguration configuration;

    private KidSocketCallBackManager kidSocketCallBackManager;

    private KidSocketEngine kidSocketEngine;

    private Flowable kidFlowable;

    /**
     * Checks and assembles an instrument; the public constructor skips these checks.
     */
    public static class Builder {
        //多仪器标识
        private String instrumentId;

        private KidSocketConfiguration configuration;

        public Builder instrumentId(String instrumentId) {
            this.instrumentId = instrumentId;
            return this;
        }


        public Builder config(KidSocketConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }


        public KidSocketInstrument build() throws KidSocketException {
            // instrumentId is checked before configuration, so this error is logged through the
            // assist only when a configuration was supplied.
            if (TextUtils.isEmpty(instrumentId)) {
                if (configuration != null) {
                    configuration.getiSocketAssist().reportLogMessage("instrumentId is need", null);
                }
                throw new KidSocketException("instrumentId is need");
            }

            if (configuration == null) {
                throw new KidSocketException("configuration is need");
            }

            KidSocketInstrument kidSocketInstrument = new KidSocketInstrument(this);
            return kidSocketInstrument;
        }
    }

    /**
     * configuration must be assigned before the engine is created, because KidSocketEngine's
     * constructor calls config().getChannelVersion() on this instance; a null configuration passed
     * here throws a NullPointerException at that call.
     */
    public KidSocketInstrument(Builder builder) {
        instrumentId = builder.instrumentId;
        configuration = builder.configuration;
        kidSocketCallBackManager = new KidSocketCallBackManager();
        kidSocketEngine = new KidSocketEngine(KidSocketInstrument.this, kidSocketCallBackManager);
        configuration.getiSocketAssist().reportLogMessage("KidSocketInstrument init start", null);

        // The Flowable is cold: nothing registers until someone subscribes, and each subscriber
        // registers its own callback. BUFFER queues messages without limit while a subscriber
        // falls behind.
        kidFlowable = Flowable.create(new FlowableOnSubscribe<ISocketResponseMessage>() {
            @Override
            public void subscribe(final FlowableEmitter<ISocketResponseMessage> emitter) throws Exception {
                final KidSocketCallBack kidSocketCallBack = new KidSocketCallBack() {
                    @Override
                    public void socketMessageArrived(ISocketResponseMessage iSocketResponseMessage) {
                        if (iSocketResponseMessage != null) {
                            // The cast expects every delivered response to be a
                            // SocketSchemeMessage; a ClassCastException would be swallowed by
                            // KidSocketCallBackManager and would stop delivery to later listeners.
                            SocketSchemeMessage socketSchemeMessage = (SocketSchemeMessage) iSocketResponseMessage;
                            //先复制出新的实例，再交给外部转换
                            socketSchemeMessage = socketSchemeMessage.copySelf();
                            emitter.onNext(configuration.getiSocketAssist().convertSocketResponseMsg(socketSchemeMessage));
                        }
                    }
                };
                // Cancelling or disposing the subscription unregisters this callback, so the
                // manager stops delivering to a finished emitter.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        kidSocketCallBackManager.unRegister(kidSocketCallBack);
                    }
                });
                kidSocketCallBackManager.register(kidSocketCallBack);
            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public void conifg(KidSocketConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public KidSocketConfiguration config() {
        return configuration;
    }

    @Override
    public void connect() {
        this.kidSocketEngine.activateChannel();
    }

    @Override
    public void disConnect() {
        this.kidSocketEngine.disConnect();
    }

    @Override
    public void pullSingleMessage(String messageId) {

    }

    @Override
    public void pullHttpMessageList() {

    }

    @Override
    public void sendMessageByHttp(String msgRequest) {

    }

    @Override
    public ChannelFuture sendMessageBySocket(ISocketRequestMessage iSocketMessage) {
        // A null request returns null without calling the engine; otherwise the serialised text is
        // sent as a business frame.
        return iSocketMessage == null ? null : kidSocketEngine.sendMessageBySocket(iSocketMessage.serialise());
    }

    @Override
    public ChannelFuture refreshInitMsgBySocket() {
        // Resends the app info as an init frame; kidAppInfo is non-null whenever the configuration
        // came from its Builder.
        return this.kidSocketEngine.sendInitMessageBySocket(this.configuration.getKidAppInfo().serialise());
    }

    @Override
    public ChannelFuture refreshUid(String uid) {
        return null;
    }

    @Override
    public Flowable observeInstrument(){
        // Returns the same Flowable on every call; each subscription adds one more callback to the
        // manager.
        return kidFlowable;
    }
}
