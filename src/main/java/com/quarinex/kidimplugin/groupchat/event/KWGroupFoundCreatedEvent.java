/*
 * Payload-free event for the KidEvent bus; receivers tell it apart only by its class and type
 * code.
 */
package com.quarinex.kidimplugin.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;

public class KWGroupFoundCreatedEvent extends KidEvent {
    public KWGroupFoundCreatedEvent(int type) {
        super(type);
    }
}
