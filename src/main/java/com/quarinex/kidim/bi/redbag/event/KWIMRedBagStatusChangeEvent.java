/*
 * Event that carries the chat message for a red bag status change, passing its category up to
 * KidEvent.
 */
package com.quarinex.kidim.bi.redbag.event;

import com.quarinex.component.eventbus.KidEvent;
import com.quarinex.kidim.external.IChatMsg;

public class KWIMRedBagStatusChangeEvent extends KidEvent {
    private IChatMsg chatMsg;

    public IChatMsg getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(IChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }

    public KWIMRedBagStatusChangeEvent(IChatMsg msg, int category) {
        super(category);
        this.chatMsg = msg;
    }

}
