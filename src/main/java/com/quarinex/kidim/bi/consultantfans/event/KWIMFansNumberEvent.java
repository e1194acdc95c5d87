package com.quarinex.kidim.bi.consultantfans.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * The consultant's fans count, posted when the fans list loaded (0 when it failed).
 */
public class KWIMFansNumberEvent extends KidEvent {
    private int fansNumber;

    public KWIMFansNumberEvent(int type, int fansNumber) {
        super(type);
        this.fansNumber = fansNumber;
    }

    public int getFansNumber() {
        return fansNumber;
    }
}
