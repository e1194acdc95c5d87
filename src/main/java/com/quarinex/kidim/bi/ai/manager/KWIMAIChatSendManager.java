/*
 * Persists and reports AI chat messages, and pairs itself with a KWIMAIChatHttpPacketWriter that
 * does the sending and calls back into notifyMsgResponse.
 */
package com.quarinex.kidim.bi.ai.manager;

import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.ChatMsgResponse;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.msg.model.ChatMsg;

/**
 * 消息发送管理器类
 */
public class KWIMAIChatSendManager extends AbstractChatSendManager<ChatMsg> {
    private ChatMessageManager chatMessageManager = null;
    public KWIMAIChatSendManager() {
        mHttpPacketWriter = new KWIMAIChatHttpPacketWriter(this);
        chatMessageManager = ChatMessageManager.getInstance();
    }
    @Override
    public void insertOrUpdateChatMsg(ChatMsg chatMsg) {
        if(chatMsg.getId() == 0){
            insertMessage2DB(chatMsg,false);
        }else{
            chatMessageManager.update2MessageDB(chatMsg);
        }
    }

      @Override
    public void notifyMsgResponse(ChatMsgResponse msgResponse) {
        ChatMsg target = (ChatMsg) msgResponse.getTarget();
        if(target != null && target.getMsgChannel() == 1) {
            chatMessageManager.update2MessageDB(target);
            removeSendingChatMsg(target);
        }
        notifyMessageListeners(msgResponse);
    }
    /**
     * 消息插入数据库
     * @param chatMsg
     * @param isSERverReply
     */
    private int insertMessage2DB(ChatMsg chatMsg, boolean isSERverReply) {
        return chatMessageManager.insertMessage2DB(chatMsg, 0);
    }
}
