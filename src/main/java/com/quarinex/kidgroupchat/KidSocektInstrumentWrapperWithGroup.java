/*
 * Decorates another IKidSocketInstrument for group chat. Configuration, connect and disconnect,
 * socket sends, the init refresh and the uid refresh are passed straight to the wrapped instance,
 * and its event stream is exposed unchanged. Instances are made from a Builder, which insists on
 * both a wrapped instrument and a Context before building.
 */
package com.quarinex.kidgroupchat;

import android.content.Context;
import android.util.Log;

import com.quarinex.kidgosocket.core.IKidSocketInstrument;
import com.quarinex.kidgosocket.core.KidSocketConfiguration;
import com.quarinex.kidgosocket.core.exception.KidSocketException;
import com.quarinex.kidgosocket.core.model.ISocketRequestMessage;

import io.netty.channel.ChannelFuture;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class KidSocektInstrumentWrapperWithGroup implements IKidSocketInstrument {

    /**
     * Target of the forwarded calls; build() rejects a null value.
     */
    private IKidSocketInstrument kidSocketInstrument;
    private Context mContext;

    public KidSocektInstrumentWrapperWithGroup(Builder builder) {
        this.kidSocketInstrument = builder.kidSocketInstrument;
        this.mContext = builder.mContext;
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
        // The map step hands each emitted item back untouched, so subscribers see the wrapped
        // instrument's events as they are.
        return kidSocketInstrument.observeInstrument()
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return o;
                    }
                });

    }

    @Override
    public void pullSingleMessage(String serverId) {

    }


    @Override
    public ChannelFuture sendMessageBySocket(ISocketRequestMessage message) {

        // Returns the wrapped instrument's Netty ChannelFuture, so callers can attach listeners to
        // learn when the write completes.
        return kidSocketInstrument.sendMessageBySocket(message);

    }

    @Override
    public ChannelFuture refreshInitMsgBySocket() {

        return kidSocketInstrument.refreshInitMsgBySocket();


    }


    @Override
    public void sendMessageByHttp(String serverId) {

    }

    @Override
    public void pullHttpMessageList() {

    }

    @Override
    public ChannelFuture refreshUid(String uid) {
        return kidSocketInstrument.refreshUid(uid);
    }


    /**
     * Collects the two required collaborators; each setter returns the builder so calls can be
     * chained before build().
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
         * Checks the instrument first, then the context; the first missing one is logged under tag
         * KSL and thrown as KidSocketException, so no half-configured wrapper is returned.
         */
        public KidSocektInstrumentWrapperWithGroup build() throws KidSocketException {
            if (kidSocketInstrument == null) {
                Log.e("KSL", "kidSocketInstrument is need");
                throw new KidSocketException("kidSocketInstrument is need");
            }
            if (mContext == null) {
                Log.e("KSL", "mContext is need");
                throw new KidSocketException("mContext is need");
            }
            KidSocektInstrumentWrapperWithGroup kidSocketInstrument = new KidSocektInstrumentWrapperWithGroup(this);
            return kidSocketInstrument;
        }
    }

}
