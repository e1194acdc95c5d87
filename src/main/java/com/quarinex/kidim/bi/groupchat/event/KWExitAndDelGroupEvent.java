/*
 * An event-bus event that carries the business key of a group that was exited and deleted, along
 * with its event type code.
 */
package com.quarinex.kidim.bi.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;

public class KWExitAndDelGroupEvent extends KidEvent {
    public KWExitAndDelGroupEvent(int eventType, String bk) {
        super(eventType);
        this.bk = bk;
    }

    private String bk;

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }
}
