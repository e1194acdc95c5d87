/*
 * Event carrying a tag and the session message object, which is fixed at construction.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;

/**
 * 转接接待成功
 */
public class KWTransferChatSuccessEvent extends KidEvent {

    /**
     * Held as given, with no copy; it may be null if the sender passes null.
     */
    private ChatKfSessionMsg mChatKfSessionMsg;

    public KWTransferChatSuccessEvent(int tag, ChatKfSessionMsg chatKfSessionMsg) {
        super(tag);
        mChatKfSessionMsg = chatKfSessionMsg;
    }

    public ChatKfSessionMsg getChatKfSessionMsg() {
        return mChatKfSessionMsg;
    }
}
