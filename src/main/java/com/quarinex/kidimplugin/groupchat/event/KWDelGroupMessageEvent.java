/*
 * Payload-free event for the KidEvent bus; receivers tell it apart only by its class and type
 * code.
 */
package com.quarinex.kidimplugin.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;

public class KWDelGroupMessageEvent extends KidEvent {
    public KWDelGroupMessageEvent(int type) {
        super(type);
    }
}
