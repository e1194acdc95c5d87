package com.quarinex.kidim.chat;

import com.quarinex.kidim.external.IChatMsg;

/**
 * Event about a chat message: 1 = sent (code 0) or failed, 2 = received, 5 = upload progress.
 */
public class ChatMsgResponse extends ChatResponse<IChatMsg> {
}
