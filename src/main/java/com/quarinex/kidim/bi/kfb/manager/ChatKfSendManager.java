/*
 * Keeps outgoing chat messages in step with the database that KfDbManager manages, on top of
 * AbstractChatSendManager. The constructor links a new HttpPacketWriter back to this manager. When
 * a response arrives for a message on channel 1, the stored row is updated and the message is
 * removed from the sending set before listeners are told.
 */
package com.quarinex.kidim.bi.kfb.manager;

import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.ChatMsgResponse;
import com.quarinex.kidim.chat.HttpPacketWriter;
import com.quarinex.kidim.msg.model.ChatMsg;

public class ChatKfSendManager extends AbstractChatSendManager<ChatMsg> {

	private KfDbManager kfDbManager = null;
	
	public ChatKfSendManager() {
		super();
		mHttpPacketWriter = new HttpPacketWriter(this);
		kfDbManager = KfDbManager.getInstance();
	}
	
	@Override
	public void notifyMsgResponse(ChatMsgResponse response) {
		ChatMsg message = (ChatMsg)response.getTarget();
		// Only channel 1 messages touch the database here; other or null targets still reach the
		// listeners.
		if(message != null && message.getMsgChannel() == 1) {
			kfDbManager.update2KfMessageDB(message);
			removeSendingChatMsg(message);
		}
		notifyMessageListeners(response);
	}
	
	@Override
	public void insertOrUpdateChatMsg(ChatMsg msg) {
		// An id of 0 marks a message with no stored row yet, so it is inserted; any other id
		// updates the existing row.
		if(msg.getId() == 0) {
			insertMessage2DB(msg);
		} else{
			kfDbManager.update2KfMessageDB(msg);
		}
	}
	
	private int insertMessage2DB(ChatMsg msg) {
		return kfDbManager.insertMessage2DB(msg, 0);
	}
	
}
