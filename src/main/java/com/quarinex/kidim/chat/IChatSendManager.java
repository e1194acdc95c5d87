package com.quarinex.kidim.chat;

import com.quarinex.kidim.external.IChatMsg;

/** Sends chat messages and tells the registered listeners how each send went. */
public interface IChatSendManager<T extends IChatMsg> {

    void sendMsg(T chatMsg);

    void release();

    boolean registerCallback(ChatMsgListener listener);

    boolean unRegisterCallback(ChatMsgListener listener);

    void notifyMsgResponse(ChatMsgResponse messageResponse);
}
