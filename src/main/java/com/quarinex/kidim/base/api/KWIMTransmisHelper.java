/*
 * Turns a stored message (an integer content type plus its persisted string form) back into a
 * ChatMsgBody and either forwards it to a target or returns it to the caller. The body is rebuilt
 * by asking ChatMsgBodyFactory for an empty body of that type and then calling dePersistent on the
 * content. Any exception during either step gives a ChatNotSupportMsgBody instead, so a body
 * always comes back. For forwarding, the message's target, scene and thread values are passed to a
 * KWIMSendMessageExecutor through an anonymous delegate, and that executor does the send.
 */
package com.quarinex.kidim.base.api;

import android.app.Activity;

import com.quarinex.component.function.kwim.KWIMTransmisSourceParam;
import com.quarinex.kidim.base.api.send.KWIMSendMessageDelegate;
import com.quarinex.kidim.base.api.send.KWIMSendMessageExecutor;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatNotSupportMsgBody;
import com.quarinex.kidim.msg.model.factory.ChatMsgBodyFactory;
import com.quarinex.kidim.ui.IChatActivityHandler;

/**
 *   功能描述 : 转发功能api
 **/
public class KWIMTransmisHelper {

    /**
     * Immutable once built; fields are read directly by kwTransmisChatMsg. The public no-arg
     * constructor leaves every field at its default (type 0, all strings null).
     */
    public static class KWIMTransmisMsgParam{
        private int msgContentType;
        private String msgContent;
        /**
         * The thread value is handed to the send delegate as its business key (kwBk).
         */
        private String thread=null;
        private String scenType;
        private String targetUid;

        public KWIMTransmisMsgParam() {
        }

        /**
         * Copies every builder field except activity, which the param has no field for.
         */
        private KWIMTransmisMsgParam(Builder builder) {
            msgContentType = builder.msgContentType;
            msgContent = builder.msgContent;
            thread = builder.thread;
            scenType = builder.scenType;
            targetUid = builder.targetUid;
        }

        public static class Builder {
            private Activity activity;
            private int msgContentType;
            private String msgContent;
            private String thread;
            private String scenType;
            private String targetUid;

            public Builder activity(Activity activity) {
                this.activity = activity;
                return this;
            }

            public Builder msgContentType(int msgContentType) {
                this.msgContentType = msgContentType;
                return this;
            }

            public Builder msgContent(String msgContent) {
                this.msgContent = msgContent;
                return this;
            }

            public Builder thread(String thread) {
                this.thread = thread;
                return this;
            }

            public Builder scenType(String scenType) {
                this.scenType = scenType;
                return this;
            }

            public Builder targetUid(String targetUid) {
                this.targetUid = targetUid;
                return this;
            }

            public KWIMTransmisMsgParam build() {
                return new KWIMTransmisMsgParam(this);
            }
        }



    }

    /**
     * Forwards a stored message to kwimMsg.targetUid in scene kwimMsg.scenType, and reports to
     * chatMsgListener through the executor. kwimMsg must be non-null, because its fields are read
     * without a check.
     */
    public static void kwTransmisChatMsg(final KWIMTransmisMsgParam kwimMsg,ChatMsgListener chatMsgListener){

        // The delegate answers the executor's questions lazily from kwimMsg, so the param must not
        // change before the send completes.
        KWIMSendMessageDelegate kwimSendMessageDelegate=
                new KWIMSendMessageExecutor(new KWIMSendMessageDelegate.KWIMBaseSendMessageDelegate() {
                    @Override
                    public String kwTargetUserID() {
                        return kwimMsg.targetUid;
                    }

                    @Override
                    public String kwSceneType() {
                        return kwimMsg.scenType;
                    }

                    @Override
                    public String kwBk() {
                        return kwimMsg.thread;
                    }

                    @Override
                    public ChatMsgListener kwChatMsgListener() {
                        return chatMsgListener;
                    }

                    // No chat screen is attached when forwarding, so the executor receives a null
                    // activity handler.
                    @Override
                    public IChatActivityHandler kwChatActivityHandler() {
                        return null;
                    }
                });

        // Catching Exception also covers a NullPointerException when the factory gives back null
        // for an unknown type, so an unsupported type turns into a not-supported body instead of a
        // crash.
        ChatMsgBody chatMsgBody=null;
        try {
            //1.获取msgbody
            chatMsgBody = ChatMsgBodyFactory.getInstance().createMsgBody(kwimMsg.msgContentType);
            //2.反序列化
            chatMsgBody.dePersistent(kwimMsg.msgContent);
        } catch (Exception e) {
            chatMsgBody = new ChatNotSupportMsgBody();
            e.printStackTrace();
        }

        // Sends whatever body was produced, so a payload that fails to parse is still forwarded,
        // as a not-supported body.
        kwimSendMessageDelegate.kwSendMessage(chatMsgBody);


    }

    /**
     * 根据转发源参数创建消息体，失败时返回不支持的消息体
     */
    public static ChatMsgBody kwCreateTransmisChatMsgBody(final KWIMTransmisSourceParam kwimTransmisSourceParam){

        // Same rebuild steps as in kwTransmisChatMsg, but the source gives the content type as a
        // string.
        ChatMsgBody chatMsgBody=null;
        try {
            //1.获取msgbody
            chatMsgBody = ChatMsgBodyFactory.getInstance().createMsgBody(Integer.parseInt(kwimTransmisSourceParam.getMsgContentType()));
            //2.反序列化
            chatMsgBody.dePersistent(kwimTransmisSourceParam.getMsgContent());
        } catch (Exception e) {
            chatMsgBody = new ChatNotSupportMsgBody();
            e.printStackTrace();
        }

        return chatMsgBody;
    }


}
