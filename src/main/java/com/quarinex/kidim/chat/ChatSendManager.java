package com.quarinex.kidim.chat;

import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.msg.model.ChatMsg;

/**
 * Send manager of the one-to-one chats: stores the message, sends it over http and writes the
 * result back before the listeners hear of it.
 */
public class ChatSendManager extends AbstractChatSendManager<ChatMsg> {

    private final ChatMessageManager chatMessageManager;

    public ChatSendManager() {
        super();
        mHttpPacketWriter = new HttpPacketWriter(this);
        chatMessageManager = ChatMessageManager.getInstance();
    }

    @Override
    public void insertOrUpdateChatMsg(ChatMsg chatMsg) {
        // id 0: not stored yet
        if (chatMsg.getId() == 0) {
            chatMessageManager.insertMessage2DB(chatMsg);
        } else {
            chatMessageManager.update2MessageDB(chatMsg);
        }
    }

    @Override
    public void notifyMsgResponse(ChatMsgResponse msgResponse) {
        ChatMsg target = (ChatMsg) msgResponse.getTarget();
        if (target != null && target.getMsgChannel() == 1) {
            chatMessageManager.update2MessageDB(target);
            removeSendingChatMsg(target);
        }
        notifyMessageListeners(msgResponse);
    }
}
