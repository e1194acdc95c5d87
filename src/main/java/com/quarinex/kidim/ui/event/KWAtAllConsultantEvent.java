/*
 * Event that carries nothing but the int tag handed to KidEvent.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 群员的at全部成员消息
 */
public class KWAtAllConsultantEvent extends KidEvent {
    public KWAtAllConsultantEvent(int tag) {
        super(tag);
    }
}
