/*
 * Event that carries an int position, passed unchanged to KidEvent.
 */
package com.lorlera.customapplication.modle.chat.event;

import com.quarinex.component.eventbus.KidEvent;

public class KWCloseOrganPageEvent extends KidEvent {

    public KWCloseOrganPageEvent(int pos) {
        super(pos);
    }
}
