/*
 * The single-instance table of message content types and their body classes. Types defined in
 * MsgContentType sit beside fixed keys counted down from Integer.MAX_VALUE, and getMsgContentType
 * reverses the table to find the key for a body.
 */
package com.quarinex.kidim.msg.model.factory;

import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatCommodityMiddleMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;
import com.quarinex.kidim.msg.model.ChatCouponMsgBody;
import com.quarinex.kidim.msg.model.ChatDraftMsgBody;
import com.quarinex.kidim.msg.model.ChatEmjMsgBody;
import com.quarinex.kidim.msg.model.ChatKTalkHintMsgBody;
import com.quarinex.kidim.msg.model.ChatLinkMsgBody;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.msg.model.ChatRobotMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintEventMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;

/**
 * @classs 创建ChatMsgBody的工厂
 */
public class ChatMsgBodyFactory extends AbstractChatMsgBodyFactory {

    /**
     * Holder class: it is loaded, and INSTANCE is built, only on the first getInstance call, and
     * the JVM runs class initialization once even under concurrent calls.
     */
    private static class SingletonLoader {
        private static final ChatMsgBodyFactory INSTANCE = new ChatMsgBodyFactory();
    }

    public static ChatMsgBodyFactory getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way in; the super constructor runs registerMsgBody once.
     */
    private ChatMsgBodyFactory() {
    }

    @Override
    protected void registerMsgBody() {
        registerMsgBody(MsgContentType.TEXT, ChatTextMsgBody.class);
        registerMsgBody(MsgContentType.IMG, ChatPicMsgBody.class);
        registerMsgBody(MsgContentType.COUPON, ChatCouponMsgBody.class);
        // Integer.MAX_VALUE minus 1 to 4 give the draft, hint, hint-event and commodity-middle
        // bodies their own keys. A put on a key that is already present replaces the earlier
        // class, so keys must stay distinct from the MsgContentType values.
        registerMsgBody(Integer.MAX_VALUE - 1, ChatDraftMsgBody.class);
        registerMsgBody(MsgContentType.LINK, ChatLinkMsgBody.class);
        registerMsgBody(Integer.MAX_VALUE - 2, ChatTextHintMsgBody.class);
        registerMsgBody(Integer.MAX_VALUE - 3, ChatTextHintEventMsgBody.class);
        registerMsgBody(MsgContentType.COMMODITY, ChatCommodityMsgBody.class);
        registerMsgBody(Integer.MAX_VALUE - 4, ChatCommodityMiddleMsgBody.class);
        registerMsgBody(MsgContentType.SERVICE_MARK, ChatKTalkHintMsgBody.class);
        registerMsgBody(MsgContentType.SERVICE_ROBOT, ChatRobotMsgBody.class);
        registerMsgBody(MsgContentType.COMMODITY_ORDER, ChatCommodityOrderMsgBody.class);
        registerMsgBody(MsgContentType.SMILEY, ChatEmjMsgBody.class);
        // the AI assistant's robot answers and its local audio clip (AIChatMsgBuilder builds them with these types)
        registerMsgBody(401, com.quarinex.kidim.bi.ai.msgbody.KWIMAIRobotMsgBody.class);
        // 2147483640 equals Integer.MAX_VALUE - 7, below the other counted-down keys.
        registerMsgBody(2147483640, com.quarinex.kidim.bi.ai.msgbody.KWAIChatAudioMsgBody.class);
    }

    @Override
    public int getMsgContentType(ChatMsgBody chatMsgBody) {
        // Integer.MAX_VALUE is the result for a null body or an unregistered class.
        int msgContentType = Integer.MAX_VALUE;
        if (chatMsgBody != null) {
            // indexOfValue compares by identity, which matches Class objects exactly. A subclass
            // of a registered body is not found, and a class registered under two keys resolves to
            // the smaller key, since SparseArray keeps its keys sorted.
            int index = mChatMsgBodyArray.indexOfValue(chatMsgBody.getClass());
            if (index >= 0) {
                msgContentType = mChatMsgBodyArray.keyAt(index);
            }
        }
        return msgContentType;
    }
}
