/*
 * Decorates another IKidSocketInstrument for IM use. Configuration, connection, observation,
 * socket sends and uid refreshes are forwarded to the wrapped instrument. The wrapper also holds
 * the ChatMessageManager singleton, which KidImHandler001.getInstance reads back from it.
 * Instances come from the nested Builder, which requires a wrapped instrument and a Context before
 * it builds.
 */
package com.quarinex.kidim.im;

import android.content.Context;
import android.util.Log;

import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidsocket.core.IKidSocketInstrument;
import com.quarinex.kidsocket.core.KidSocketConfiguration;
import com.quarinex.kidsocket.core.exception.KidSocketException;
import com.quarinex.kidsocket.core.model.ISocketRequestMessage;

import io.netty.channel.ChannelFuture;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class KidSocektInstrumentWrapperWithIm implements IKidSocketInstrument {
    /**
     * KidImHandler001.getInstance takes its message store from here, after casting KidIm's
     * instrument to this class.
     */
    public ChatMessageManager getChatMessageManager() {
        return chatMessageManager;
    }

    private ChatMessageManager chatMessageManager;

    /**
     * Target of every forwarded call; Builder.build refuses to create a wrapper while this is
     * null.
     */
    private IKidSocketInstrument kidSocketInstrument;

    private Context mContext;

    /**
     * The Builder's checks run only in build, so calling this constructor directly with an
     * incomplete builder stores nulls.
     */
    public KidSocektInstrumentWrapperWithIm(Builder builder) {
        kidSocketInstrument = builder.kidSocketInstrument;
        mContext = builder.mContext;
        // Captured once per wrapper; it is the same singleton that createKidImHandler fetches
        // directly.
        chatMessageManager = ChatMessageManager.getInstance();
    }

    @Override
    public void conifg(KidSocketConfiguration kidSocketConfiguration) {
        kidSocketInstrument.conifg(kidSocketConfiguration);
    }

    @Override
    public KidSocketConfiguration config() {
        return kidSocketInstrument.config();
    }


    @Override
    public void connect() {
        kidSocketInstrument.connect();
    }

    @Override
    public void disConnect() {
        kidSocketInstrument.disConnect();
    }

    @Override
    public Flowable observeInstrument() {
        // The mapping returns each item unchanged, so subscribers receive exactly what the wrapped
        // instrument emits.
        return kidSocketInstrument.observeInstrument().map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return o;
            }
        });
    }

    @Override
    public void pullHttpMessageList() {

    }

    @Override
    public void pullSingleMessage(String messageId) {

    }


    @Override
    public ChannelFuture sendMessageBySocket(ISocketRequestMessage iSocketMessage) {
        return kidSocketInstrument.sendMessageBySocket(iSocketMessage);
    }

    @Override
    public ChannelFuture refreshInitMsgBySocket() {
        return kidSocketInstrument.refreshInitMsgBySocket();
    }

    @Override
    public void sendMessageByHttp(String msg) {

    }

    @Override
    public ChannelFuture refreshUid(String uid) {
        return kidSocketInstrument.refreshUid(uid);
    }

    /**
     * Collects the two required inputs; both setters return the builder so calls can be chained.
     */
    public static class Builder {
        private IKidSocketInstrument kidSocketInstrument;
        private Context mContext;

        public Builder kidSocketInstrument(IKidSocketInstrument kidSocketInstrument) {
            this.kidSocketInstrument = kidSocketInstrument;
            return this;
        }

        public Builder context(Context context) {
            this.mContext = context;
            return this;
        }

        /**
         * Checks the instrument first, then the context, so when both are missing only the
         * instrument error is logged under "KSL" and thrown.
         */
        public KidSocektInstrumentWrapperWithIm build() throws KidSocketException {
            if (kidSocketInstrument == null) {
                Log.e("KSL", "kidSocketInstrument is need");
                throw new KidSocketException("kidSocketInstrument is need");
            }
            if (mContext == null) {
                Log.e("KSL", "mContext is need");
                throw new KidSocketException("mContext is need");
            }
            KidSocektInstrumentWrapperWithIm kidSocketInstrument = new KidSocektInstrumentWrapperWithIm(this);
            return kidSocketInstrument;
        }
    }
}
