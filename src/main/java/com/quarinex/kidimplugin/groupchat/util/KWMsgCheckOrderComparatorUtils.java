/*
 * Comparator that orders chat messages by ascending bubble check order index.
 */
package com.quarinex.kidimplugin.groupchat.util;

import com.quarinex.kidim.msg.model.ChatMsg;

import java.util.Comparator;

/**
 * 聊天气泡排序
 */
public class KWMsgCheckOrderComparatorUtils implements Comparator<ChatMsg> {

    @Override
    public int compare(ChatMsg lMsg, ChatMsg rMsg) {

        // A null on either side makes the left message count as smaller.
        if(lMsg==null||rMsg==null){
            return -1;
        }
        return lMsg.kwGetBubbleCheckOrderIndex()-rMsg.kwGetBubbleCheckOrderIndex();
    }
}
