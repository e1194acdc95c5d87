/*
 * Event carrying a single flag that tells whether new fans have arrived, plus the integer type
 * handed to KidEvent.
 */
package com.quarinex.kidim.bi.consultantfans.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 导购新粉通知
 */

public class KWIMHasNewFansEvent extends KidEvent {

    private boolean hasNewFans;

    public KWIMHasNewFansEvent(int type, boolean hasNewFans) {
        super(type);
        this.hasNewFans = hasNewFans;
    }

    public boolean isHasNewFans() {
        return hasNewFans;
    }

    public void setHasNewFans(boolean hasNewFans) {
        this.hasNewFans = hasNewFans;
    }
}
