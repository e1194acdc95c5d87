/*
 * Wraps another IKidSocketInstrument and forwards config, connect, disconnect, send and refresh
 * calls to it unchanged. It adds an IM-side ChatMessageManager handle and a stored heartbeat
 * interval. Instances come from Builder, which requires both the inner instrument and a context.
 * The HTTP send and pull methods do nothing, and refreshSocketInfo passes a single value on to
 * refreshUid.
 */
package com.quarinex.kidim.base.bridge.socket;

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
     * Every call forwards here; Builder.build refuses to create the wrapper when this is null.
     */
    private IKidSocketInstrument kidSocketInstrument;
    private Context mContext;
    private ChatMessageManager chatMessageManager;
    private int channelIdleState;

    public ChatMessageManager getChatMessageManager() {
        return chatMessageManager;
    }

    public KidSocektInstrumentWrapperWithIm(Builder builder){
        kidSocketInstrument=builder.kidSocketInstrument;
        mContext=builder.mContext;
        // Taken from the ChatMessageManager singleton once, when the wrapper is built, not on each
        // call.
        chatMessageManager=ChatMessageManager.getInstance();
    }

    @Override
    public void conifg(KidSocketConfiguration kidSocketConfig) {
        kidSocketInstrument.conifg(kidSocketConfig);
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
        // The identity map returns a new Flowable that emits exactly the inner stream's items.
        return kidSocketInstrument.observeInstrument().map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return o;
            }
        });
    }

    @Override
    public ChannelFuture sendMessageBySocket(ISocketRequestMessage socketRequestMessage) {
        return kidSocketInstrument.sendMessageBySocket(socketRequestMessage);
    }

    @Override
    public ChannelFuture refreshInitMsgBySocket() {
        return kidSocketInstrument.refreshInitMsgBySocket();
    }

    @Override
    public ChannelFuture refreshUid(String uid) {
        return kidSocketInstrument.refreshUid(uid);
    }

    /**
     * Logs the socket in as another user. The socket in the build takes the user id only; the site
     * account is the one it was configured with.
     */
    public ChannelFuture refreshSocketInfo(String topicId, String userId, String userSign, String testSceneType) {
        // The value forwarded as the uid is topicId; userId, userSign and testSceneType are not
        // used.
        return kidSocketInstrument.refreshUid(topicId);
    }

    /**
     * The heartbeat interval (seconds) the current screen asks for. The socket in the build beats at
     * the rate it was configured with, so the request is only kept.
     */
    public void kwChangeChannelIdleState(int channelIdleState) {
        this.channelIdleState = channelIdleState;
    }

    /**
     * Returns the last value passed to kwChangeChannelIdleState, or 0 if it was never called.
     */
    public int getChannelIdleState() {
        return channelIdleState;
    }

    /**
     * Empty: messages sent this way go nowhere, and the two pull methods below fetch nothing.
     */
    @Override
    public void sendMessageByHttp(String msg){
    }

    @Override
    public void pullHttpMessageList() {
    }

    @Override
    public void pullSingleMessage(String msgId) {
    }

    public static class Builder{

        private IKidSocketInstrument kidSocketInstrument;
        private Context mContext;

        public Builder kidSocketInstrument(IKidSocketInstrument kidSocketInstrument){
            this.kidSocketInstrument=kidSocketInstrument;
            return this;
        }

        public Builder context(Context context){
            this.mContext=context;
            return this;
        }

        /**
         * Checks the instrument first, then the context. Each missing one is logged under tag
         * "KSL" and thrown as KidSocketException, so a wrapper built here never holds a null
         * delegate.
         */
        public KidSocektInstrumentWrapperWithIm build() throws KidSocketException {
            if(kidSocketInstrument==null){
                Log.e("KSL","kidSocketInstrument is need");
                throw new KidSocketException("kidSocketInstrument is need");
            }
            if(mContext==null){
                Log.e("KSL","mContext is need");
                throw new KidSocketException("mContext is need");
            }
            return new KidSocektInstrumentWrapperWithIm(this);
        }
    }

}
