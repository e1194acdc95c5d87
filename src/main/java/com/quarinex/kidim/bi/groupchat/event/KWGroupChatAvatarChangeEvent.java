/*
 * Carries only the event type passed to KidEvent; there is no payload.
 */
package com.quarinex.kidim.bi.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 群头像数据修改事件
 */
public class KWGroupChatAvatarChangeEvent extends KidEvent {
    public KWGroupChatAvatarChangeEvent(int eventType ) {
        super(eventType);
    }
}
