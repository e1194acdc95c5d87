/*
 * Single-method callback that the send manager calls with each chat response.
 */
package com.quarinex.kidim.chat;

public interface ChatMsgListener {

	void handleChatMessage(ChatResponse response);

}
