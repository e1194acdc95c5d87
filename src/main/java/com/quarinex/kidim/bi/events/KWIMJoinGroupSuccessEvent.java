/*
 * An event-bus event that carries the business key of a joined group together with the event type
 * code the caller passes to KidEvent.
 */
package com.quarinex.kidim.bi.events;

import com.quarinex.component.eventbus.KidEvent;

public class KWIMJoinGroupSuccessEvent extends KidEvent {
    private String mBusinessKey;

    public KWIMJoinGroupSuccessEvent(int eventType, String businessKey) {
        super(eventType);
        this.mBusinessKey = businessKey;
    }

    public String getmBusinessKey() {
        return mBusinessKey;
    }

    public void setmBusinessKey(String mBusinessKey) {
        this.mBusinessKey = mBusinessKey;
    }
}
