package com.quarinex.kidim.base.basechat;

import com.quarinex.kidim.msg.model.ChatMsg;

import java.util.List;

/** The chat screen's side of the message selector (KWIMChatMsgSelector). */
public interface KWIMSelectorDelegate {

    /** Merges the messages from the server with the stored ones and shows them. */
    void kwSelectorCombineNetLocalData(List<ChatMsg> source, boolean append);

    /** Stores the messages from the server. */
    void kwSelectorSaveChatMsgsFromNet(List<ChatMsg> datas);

    /** Handles the messages that arrived while the list was loading. */
    void kwSelectorHandleFlyingMsg();
}
