/*
 * Callbacks a chat screen implements to receive and add messages, refresh user info and its
 * adapter, move the list and report send errors.
 */
package com.quarinex.kidim.ui;

/**
 * 聊天界面回调，需要接收聊天消息
 */
public interface IChatActivityHandler<T> {

    void addChatMsg(T event);

    void receiveChatMsg(T event, boolean updateCondition, boolean markread);

    void refreshUserInfo();

    void refreshAdapter();

    void setListViewSelectionFromTop(int position, int top);

    void setSelectionToBottom(boolean refreshAdapter);

    void showChatMsgSendErrorMsg(int errorCode, String errorMsg);

    void reloadData();
}
