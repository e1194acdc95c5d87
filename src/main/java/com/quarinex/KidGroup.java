/*
 * Wraps a socket connection to a group chat room and routes its incoming messages to a
 * KidGroupMessageHandler. createNewKidGroup checks the ids, builds the socket configuration and
 * instrument through generateKidGroup, and returns an anonymous subclass whose getInstrument
 * returns that one wrapped instrument. enterRoom subscribes to the instrument's message stream on
 * the Android main thread and then connects; leaveRoom disposes that subscription and disconnects.
 * The subscription and the handler are the state shared between these calls, and the handler is
 * set only by the factory.
 */
package com.quarinex;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidgosocket.core.IKidSocketInstrument;
import com.quarinex.kidgosocket.core.KidSocketConfiguration;
import com.quarinex.kidgosocket.core.KidSocketInstrument;
import com.quarinex.kidgosocket.core.exception.KidSocketException;
import com.quarinex.kidgosocket.core.model.ISocketRequestMessage;
import com.quarinex.kidgosocket.core.model.KidAppInfo;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;
import com.quarinex.kidgroupchat.KidGroupMessageHandler;
import com.quarinex.kidgroupchat.KidGroupSocketAssist;
import com.quarinex.kidgroupchat.KidSocektInstrumentWrapperWithGroup;
import com.quarinex.kidgroupchat.log.KidSocketLogWithGroup;
import com.quarinex.kidgroupchat.model.AuthBean;
import com.quarinex.kidgroupchat.model.KidGroupConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public abstract class KidGroup {
    private String TAG = KidSocketLogWithGroup.TAG;

    /**
     * Returns null when uid is null, rid is empty, or building the socket fails; pwd and paramObj
     * are passed on unchecked. The handler is attached only to a group that was built.
     */
    public static KidGroup createNewKidGroup(boolean DEBUG, Context context, final Long uid, final String rid, String pwd, Map<String, Object> paramObj, KidGroupMessageHandler messageHandler) {
        KidGroup kidGroup = null;
        if (uid != null && !TextUtils.isEmpty(rid)) {
            kidGroup = generateKidGroup(DEBUG, context, uid, rid, pwd, paramObj);
            if (kidGroup != null) {
                kidGroup.mKidGroupMessageHandler = messageHandler;
            }
        }
        return kidGroup;
    }


    /**
     * The request serialises to an empty string.
     */
    public void writeTestMsg() {
        getInstrument().sendMessageBySocket(new ISocketRequestMessage() {
            @Override
            public String serialise() {
                return "";
            }
        });
    }

    public void enterRoom() {
        // Disposing the previous subscription first keeps repeated calls from leaving two
        // subscribers that would each pass every message to the handler.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        final IKidSocketInstrument kidSocketInstrument = getInstrument();
        if (kidSocketInstrument != null) {
            // observeOn moves handling to the main thread, so handler callbacks run there whatever
            // thread the socket emits on.
            mDisposable = getInstrument().observeInstrument().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        try {

                            // Any Throwable here, including a failed cast or a JSON parse error,
                            // is caught below, so it does not reach RxJava, which would end the
                            // subscription because no error consumer is given.
                            SocketSchemeMessage item = (SocketSchemeMessage) o;
                            if (8 == item.getType()) {
                                // 认证结果
                                String data = item.getDataMessage();
                                AuthBean authBean = JSON.parseObject(data, AuthBean.class);
                                if (authBean.isSuccess()) {
                                    mKidGroupMessageHandler.auth(true, authBean.getCode(), authBean.getMessage());
                                } else {
                                    // On a failed auth the connection is closed before the handler
                                    // is told, and the server's code and message are passed
                                    // through.
                                    getInstrument().disConnect();
                                    mKidGroupMessageHandler.auth(false, authBean.getCode(), authBean.getMessage());
                                }
                            } else if (300 == item.getType()) {
                                // 心跳处理
                            } else if (400 == item.getType()) {
                                // Reported to the handler as a failed auth with code 400 rather
                                // than through handle.
                                mKidGroupMessageHandler.auth(false, 400, "连接不成功");
                            } else {
                                mKidGroupMessageHandler.handle(item);
                            }
                        } catch (Throwable t) {

                        }
                    }
                }
            });
            // connect is called only after the subscription exists, so the handler is in place
            // when the connection starts.
            kidSocketInstrument.connect();
        }
    }

    private Disposable mDisposable;
    private KidGroupMessageHandler mKidGroupMessageHandler;

    public abstract IKidSocketInstrument getInstrument();

    /**
     * Works even if enterRoom was never called, since a null subscription is skipped; mDisposable
     * is not cleared, so a later enterRoom disposes it again, which has no further effect.
     */
    public void leaveRoom() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        final IKidSocketInstrument kidSocketInstrument = getInstrument();
        if (kidSocketInstrument != null) {
            kidSocketInstrument.disConnect();
        }
    }

    private static KidGroup generateKidGroup(final boolean isDebug, Context context, Long uid, String rid, String pwd, Map<String, Object> paramObj) {
        KidGroup group = null;
        KidSocketConfiguration kidSocketConfiguration;
        try {
            String host;
            // This flag picks the host and, below, the heartbeat and idle intervals, so one flag
            // switches the whole connection profile.
            if (isDebug) {
                host = KidGroupConfig.GROUP_HOST_DEBUG;
            } else {
                host = KidGroupConfig.GROUP_HOST_RELEASE;
            }
            kidSocketConfiguration = new KidSocketConfiguration.Builder()
                    .kidAppInfo(new KidAppInfo(uid, rid, pwd, paramObj))
                    .hostUrl(host)
                    .heartSeconds(isDebug ? KidGroupConfig.HEART_DEBUG_SENDS : KidGroupConfig.HEART_SENDS)
                    .maxIdletime(isDebug ? KidGroupConfig.IDEL_DEBUG_SENDS : KidGroupConfig.IDEL_SENDS)
                    .channelVersion(KidGroupConfig.channelVersion)
                    .assist(new KidGroupSocketAssist() {
                        @Override
                        public void registerMapping(final Map<String, Class> mapping) {
                        }

                        @Override
                        public void reportLogMessage(String message, Throwable error) {
                            try {
                                // Message and error text are joined with no separator, e.g.
                                // "closed" and an error message "timeout" give "closedtimeout";
                                // the result is logged only when isDebug is true and dropped
                                // otherwise.
                                String serverMsg = "";
                                if (message != null) {
                                    serverMsg = serverMsg + message;
                                }
                                if (error != null && error.getMessage() != null) {
                                    serverMsg = serverMsg + error.getMessage();
                                }
                                if (isDebug) {
                                    KidSocketLogWithGroup.kslog(serverMsg, error);
                                }
                            } catch (Throwable t) {

                            }
                        }

                        /**
                         * @return 重连率
                         */
                        @Override
                        public int getReconnectRatio() {
                            return 1;
                        }

                        @Override
                        public boolean giveUpThisReconnect() {
                            // 不放弃重连
                            return false;
                        }
                    })
                    .build();

            KidSocketInstrument instrument = new KidSocketInstrument.Builder()
                    .config(kidSocketConfiguration)
                    .instrumentId(KidGroupConfig.INSTRUMENT_ID).build();

            final IKidSocketInstrument iKidSocketInstrument = new KidSocektInstrumentWrapperWithGroup.Builder()
                    .kidSocketInstrument(instrument)
                    .context(context).build();
            // The anonymous subclass captures the wrapped instrument, so every getInstrument call
            // on this group returns the same object.
            group = new KidGroup() {
                @Override
                public IKidSocketInstrument getInstrument() {
                    return iKidSocketInstrument;
                }
            };
        } catch (KidSocketException e) {
            // A KidSocketException from any builder makes the factory return null rather than a
            // partly built group.
            return null;
        }
        return group;
    }
}
