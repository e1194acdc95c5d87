/*
 * A payload-free event-bus event identified only by its event type.
 */
package com.quarinex.kidim.bi.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;

public class KWGroupMemberChangeEvent extends KidEvent {
    public KWGroupMemberChangeEvent(int eventType) {
        super(eventType);
    }
}
